/*
 * Sits between the presenter and the attached SettingsView instances. Each call is wrapped in a
 * command and handed to a.a. The call is then replayed on every view in b when b is non-empty, and
 * the command is passed to a.b. Each command class keeps the unit so its a method can repeat the
 * call on a given view.
 */
package tap.truecompass.presentation.settings.view;

public class SettingsViewState extends com.a.a.b.a_2<SettingsView> implements SettingsView {

    @Override
    public void updateMeasurementUnit(int unit) {
        UpdateMeasurementUnitCommand command = new UpdateMeasurementUnitCommand(unit);
        a.a(command);
        // With no views in b, the command only reaches a.a and a.b is skipped.
        if (b != null && !b.isEmpty()) {
            for (SettingsView view : b) {
                view.updateMeasurementUnit(unit);
            }
            a.b(command);
        }
    }

    @Override
    public void showMeasurementDialog(int unit) {
        ShowMeasurementDialogCommand command = new ShowMeasurementDialogCommand(unit);
        a.a(command);
        // Same flow as updateMeasurementUnit: with b null or empty, no dialog opens now and a.b is
        // not called.
        if (b != null && !b.isEmpty()) {
            for (SettingsView view : b) {
                view.showMeasurementDialog(unit);
            }
            a.b(command);
        }
    }

    public class UpdateMeasurementUnitCommand extends com.a.a.b.b_2<SettingsView> {
        public final int unit;

        UpdateMeasurementUnitCommand(int unit) {
            super("updateMeasurementUnit", com.a.a.b.a.a_2.class);
            this.unit = unit;
        }

        @Override
        public void a(SettingsView view) {
            // Repeats the original call with the stored unit, for example R.id.btn_km.
            view.updateMeasurementUnit(unit);
        }
    }

    public class ShowMeasurementDialogCommand extends com.a.a.b.b_2<SettingsView> {
        public final int unit;

        ShowMeasurementDialogCommand(int unit) {
            super("showMeasurementDialog", com.a.a.b.a.b_2.class);
            this.unit = unit;
        }

        @Override
        public void a(SettingsView view) {
            view.showMeasurementDialog(unit);
        }
    }
}
