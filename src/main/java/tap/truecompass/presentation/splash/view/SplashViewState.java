/*
 * Forwards each updateProgress call to every view in b. It also wraps the call in an
 * UpdateProgressCommand, which goes to a.a before forwarding and to a.b after.
 */
package tap.truecompass.presentation.splash.view;

public class SplashViewState extends com.a.a.b.a_2<SplashView> implements SplashView{

    @Override
    public void updateProgress(int progress) {
        UpdateProgressCommand command = new UpdateProgressCommand(progress);
        a.a(command);

        // With b null or empty the method returns early, so the command reaches a.a but never a.b.
        if (b == null || b.isEmpty()) {
            return;
        }

        for (SplashView view : b) {
            view.updateProgress(progress);
        }

        a.b(command);
    }

    public class UpdateProgressCommand extends com.a.a.b.b_2<SplashView> {
        public final int progress;

        UpdateProgressCommand(int progress) {
            super("updateProgress", com.a.a.b.a.a_2.class);
            this.progress = progress;
        }

        @Override
        public void a(SplashView view) {
            view.updateProgress(progress);
        }
    }
}
