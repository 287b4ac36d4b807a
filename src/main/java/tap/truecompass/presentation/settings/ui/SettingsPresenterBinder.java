/*
 * Lists one field binder for SettingsFragment. That binder obtains a presenter through the
 * fragment's providePresenter. It writes a given presenter into the fragment's presenter field,
 * cast to SettingsPresenter.
 */
package tap.truecompass.presentation.settings.ui;

import com.a.a.a.b_2;
import com.a.a.e;
import com.a.a.h;

import java.util.ArrayList;
import java.util.List;

import tap.truecompass.presentation.settings.presenter.SettingsPresenter;

public class SettingsPresenterBinder extends h<SettingsFragment> {
    @Override
    public List<com.a.a.a.a_2<SettingsFragment>> a() {
        List<com.a.a.a.a_2<SettingsFragment>> binders = new ArrayList<>();
        binders.add(new PresenterFieldBinder());
        return binders;
    }

    public class PresenterFieldBinder extends com.a.a.a.a_2 {

        @Override
        public void a(Object view, e presenter) {
            setPresenter((SettingsFragment) view, presenter);
        }

        @Override
        public e b(Object view) {
            return getPresenter((SettingsFragment) view);
        }

        public PresenterFieldBinder() {
            super("presenter", b_2.LOCAL, null, SettingsPresenter.class);
        }

        public void setPresenter(SettingsFragment view, e presenter) {
            // The cast throws ClassCastException if a presenter of another type is passed in.
            view.presenter = (SettingsPresenter) presenter;
        }

        public e<?> getPresenter(SettingsFragment view) {
            // Does not read the field; it asks the fragment for a presenter from the settings
            // component.
            return view.providePresenter();
        }
    }
}
