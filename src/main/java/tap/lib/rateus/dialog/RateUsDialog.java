/*
 * Runs a full-screen rating dialog where the user picks one of five stars (ratings 0 to 4), then
 * either goes to the Play Store or leaves written feedback. Each stage is drawn by building an
 * androidx TransitionSet, starting it on the root layout and then changing views. The stages run
 * in order: the intro fades the stars in and back out, star clicks show a rating layout, and
 * sending feedback shows a thanks screen before an animated dismissal. Transition listeners chain
 * these stages. The stages share state such as currentRating, busy, canDismiss and pulseStopped.
 * The RateCallback hears about the rating, completion, cancel or feedback text.
 */
package tap.lib.rateus.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.Fade;
import com.transitionseverywhere.Rotate;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import tap.lib.rateus.R;
import tap.lib.rateus.callback.RateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Rate us dialog with fancy animations.
 */
public final class RateUsDialog extends AppCompatDialogFragment {

    /**
     * Package id used to build the Play Store links; showDialog sets it just before the fragment
     * is shown.
     */
    private String appPackage = "";

    /**
     * Taken from the context in bindViews and used for the dimension, drawable and color lookups
     * when the rating and thanks layouts are built.
     */
    private Resources       resources;
    /**
     * Optional callback; every notification checks it for null first, so the dialog also works
     * with no listener set.
     */
    private RateCallback    listener;
    /**
     * Scene root for every beginDelayedTransition call; it fills the window, so a tap outside the
     * card lands here and counts as an outside click.
     */
    private ConstraintLayout rootLayout;
    private View            dividerView;

    /**
     * Filled star images that sit over the passive ones; they are only reached by index through
     * activeStars.
     */
    private ImageView rateActive0;
    private ImageView rateActive1;
    private ImageView rateActive2;
    private ImageView rateActive3;
    private ImageView rateActive4;
    /**
     * Index i holds the star for rating i, which matches the tag set in bindViews, so the list
     * order must follow the layout order.
     */
    private List<View> passiveStars = new ArrayList<>();
    /**
     * Index i is the filled star for rating i; a rating of r shows entries 0 to r, so list
     * position is the star's place in the row.
     */
    private List<View> activeStars = new ArrayList<>();

    // UI stuff
    private CardView        cardView;
    /**
     * Clickable empty stars; each one's Integer tag is read back as the rating when it is tapped.
     */
    private ImageView       ratePassive0;
    private ImageView       ratePassive1;
    private ImageView       ratePassive2;
    private ImageView       ratePassive3;
    private ImageView       ratePassive4;
    /**
     * The image, the stars container, the rate label and the message are shown only in the layout
     * for the top rating.
     */
    private ImageView       rateImage;
    private ViewGroup       starsContainer;
    private TextView        questionText;
    private TextView        thanksText;
    private TextView        rateLabel;
    private TextView        messageText;
    private TextView        sendFeedbackButton;
    /**
     * Restyled in applyRatingLayout: filled background, icon and white text for rating 4, plain
     * text link for the lower ratings.
     */
    private DrawableTextView googlePlayButton;
    private AppCompatEditText feedbackField;
    private View            feedbackFrame;
    /**
     * A separate view that stands in for a text cursor; blinkRunnable toggles it while the field
     * is unfocused.
     */
    private View            feedbackCursor;

    /**
     * Used on the thanks screen, where a Rotate transition turns both circles and the second one
     * fades in.
     */
    private Circle          firstCircle;
    private Circle          secondCircle;
    private ImageView       iconCircle;
    /**
     * Narrowed to a width of 1 on the thanks screen under a ChangeBounds transition, so the icon
     * behind it shows as it shrinks.
     */
    private View            iconHider;

    private View closeButton;

    // State variables
    private boolean     introShown          = false;
    /**
     * Set on the first star click; once true, the end of the intro's close transition no longer
     * starts the last-star pulse.
     */
    private boolean     hasRated            = false;
    /**
     * Set when the Play Store link is used, so the next onResume dismisses the dialog.
     */
    private boolean     storeOpened         = false;
    /**
     * Guards the pulse's update listener so an animator being ended or cancelled stops writing
     * scale and alpha; stopPulse and prepareRatingViews set it, startPulse clears it.
     */
    private boolean     pulseStopped;
    /**
     * While true, hideRatingStars adds no close-button fade and leaves the close button hidden,
     * and onCloseTransitionEnd does not enable dismissal.
     */
    private boolean     initialState = true;
    /**
     * True from a star click until the rating transition settles; while set, shouldShowCursor
     * keeps the fake cursor hidden.
     */
    private boolean     busy;
    /**
     * Gates outside taps, the close button and the back key; onRatingShown sets it.
     */
    private boolean     canDismiss;
    /**
     * -1 means no star picked yet, otherwise 0 to 4. Most animation choices compare the new rating
     * against this old value, so applyRatingLayout updates it only at the end.
     */
    private int         currentRating       = -1;

    /**
     * Created on the first startBlink and reused, so stopBlink can remove the pending callback.
     */
    private Handler blinkHandler;

    // Customizable text
    private String  googlePlayLabel         = null;
    private String  feedbackLabel           = null;
    private String  feedbackHint            = null;
    private String  questionLabel           = null;
    private String  ratingAnswer4Label      = null;
    private String  thanksLabel             = null;

    /**
     * At most one pulse runs at a time, because startPulse stops the previous animator before it
     * makes a new one.
     */
    private ValueAnimator pulseAnimator;
    /**
     * The star-hiding transition, kept so onCloseTransitionEnd can remove its listener from it.
     */
    private TransitionSet currentTransition;
    /**
     * Trimmed feedback captured in sendFeedback and delivered only after the closing animation, in
     * notifyFeedback.
     */
    private String feedbackText;

    /**
     * Work deferred by postAfterVisible until the dialog is actually on screen.
     */
    private interface DelayedAction {
        public void execute();
    }

    /**
     * The dialog from onCreateDialog exists by now, so the title feature is requested before any
     * content is set. The layout is forced to left-to-right so the star order and the left margins
     * changed later behave the same in right-to-left locales. Views must be bound before
     * applyTexts uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.dialog_rate_us, container, false);
        ViewCompat.setLayoutDirection(v, ViewCompat.LAYOUT_DIRECTION_LTR);
        bindViews(v);
        applyTexts();
        return v;
    }

    /**
     * Update text elements with the given labels or using
     * default values if no custom label was provided.
     */
    private void applyTexts() {
        // Labels are read only here, when the view is created, so a label set after that shows
        // only once the view is built again.
        googlePlayButton.setText(googlePlayLabel != null ? googlePlayLabel : getString(R.string.rateuslib_rate_us_googleplay));
        sendFeedbackButton.setText(feedbackLabel != null ? feedbackLabel : getString(R.string.rateuslib_send_feedback));
        feedbackField.setHint(feedbackHint != null ? feedbackHint : getString(R.string.rateuslib_describe_why));
        questionText.setText(questionLabel != null ? questionLabel : getString(R.string.rateuslib_rate_question));
        thanksText.setText(thanksLabel != null ? thanksLabel : getString(R.string.rateuslib_thanks));
    }

    /**
     * Looks up every view once, builds the two star lists in rating order and wires the clicks.
     * The star tags and list positions must agree, since a click reads the tag and the animations
     * index the lists with the same number.
     */
    private void bindViews(View v) {
        resources = getContext().getResources();
        rootLayout = (ConstraintLayout) v.findViewById(R.id.parent_all);
        cardView = (CardView) v.findViewById(R.id.card_dialog);
        closeButton = v.findViewById(R.id.btn_close);

        ratePassive0 = (ImageView) v.findViewById(R.id.btn_rate0_passive);
        ratePassive1 = (ImageView) v.findViewById(R.id.btn_rate1_passive);
        ratePassive2 = (ImageView) v.findViewById(R.id.btn_rate2_passive);
        ratePassive3 = (ImageView) v.findViewById(R.id.btn_rate3_passive);
        ratePassive4 = (ImageView) v.findViewById(R.id.btn_rate4_passive);

        rateActive0 = (ImageView) v.findViewById(R.id.btn_rate0_active);
        rateActive1 = (ImageView) v.findViewById(R.id.btn_rate1_active);
        rateActive2 = (ImageView) v.findViewById(R.id.btn_rate2_active);
        rateActive3 = (ImageView) v.findViewById(R.id.btn_rate3_active);
        rateActive4 = (ImageView) v.findViewById(R.id.btn_rate4_active);

        // onStarClicked casts these tags back to Integer, so they must stay boxed ints from 0 to
        // 4.
        ratePassive0.setTag(0);
        ratePassive1.setTag(1);
        ratePassive2.setTag(2);
        ratePassive3.setTag(3);
        ratePassive4.setTag(4);

        passiveStars.add(ratePassive0);
        passiveStars.add(ratePassive1);
        passiveStars.add(ratePassive2);
        passiveStars.add(ratePassive3);
        passiveStars.add(ratePassive4);

        activeStars.add(rateActive0);
        activeStars.add(rateActive1);
        activeStars.add(rateActive2);
        activeStars.add(rateActive3);
        activeStars.add(rateActive4);

        rateImage = (ImageView) v.findViewById(R.id.image_rate);
        starsContainer = (ViewGroup) v.findViewById(R.id.stars);
        questionText = (TextView) v.findViewById(R.id.text_question);
        thanksText = (TextView) v.findViewById(R.id.text_thanks);
        rateLabel = (TextView) v.findViewById(R.id.text_rate);
        messageText = (TextView) v.findViewById(R.id.rate_us_message);
        dividerView = v.findViewById(R.id.divider_horizontal);

        feedbackField = (AppCompatEditText) v.findViewById(R.id.field_feedback);
        feedbackFrame = v.findViewById(R.id.frame_feedback);
        feedbackCursor = v.findViewById(R.id.field_feedback_cursor);

        sendFeedbackButton = (TextView) v.findViewById(R.id.btn_send_feedback);
        googlePlayButton = (DrawableTextView) v.findViewById(R.id.btn_rate_google_play);

        firstCircle = (Circle) v.findViewById(R.id.circle_first);
        secondCircle = (Circle) v.findViewById(R.id.circle_second);
        iconCircle = (ImageView) v.findViewById(R.id.icon_circle);
        iconHider = v.findViewById(R.id.icon_hider);

        // The background and the close button share onOutsideClick, which does nothing until
        // canDismiss is set.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOutsideClick();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOutsideClick();
            }
        });

        setClickListeners(passiveStars, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStarClicked(view);
            }
        });

        googlePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });

        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    /**
     * A transparent window background leaves only the card visible over a 0.7 dim. Matching the
     * window to the screen lets the root layout receive the taps around the card.
     */
    private void makeFullScreen() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the attributes object is changed here; matchWindowSize's setAttributes call applies
        // this dim together with the new size.
        window.getAttributes().dimAmount = 0.7f;
        matchWindowSize(window);
    }

    private void matchWindowSize(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        // The window setup is applied again on every resume, including the return from the Play
        // Store.
        makeFullScreen();

        super.onResume();

        // First resume runs the intro; a later resume after the Play Store was opened dismisses
        // automatically, so returning from the Play Store closes the dialog.
        if (!introShown) {
            postAfterVisible(new DelayedAction() {
                @Override
                public void execute() {
                    showIntro();
                }
            });
        } else if (storeOpened) {
            postAfterVisible(new DelayedAction() {
                @Override
                public void execute() {
                    autoDismissSoon();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The pulse repeats without end and the blink reschedules itself, so both stop with the view.
        stopPulse();
        stopBlink();
        super.onDestroyView();
    }

    /**
     * Given an action, it will be executed when we are sure
     * that the dialog is shown properly (isVisible()).
     *
     * @param action action to execute.
     */
    private void postAfterVisible(final DelayedAction action) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            action.execute();
                        }
                    }, 150);
                } else {
                    handler.postDelayed(this, 30);
                }
            }
        }, 30);
    }

    /**
     * Show initial intro/animation.
     */
    private void showIntro() {
        // Every part is added to one TransitionSet with the default together ordering, so the
        // timings are offsets from the same start. Active stars 0 to 3 fade in at 560, 800, 1040
        // and 1280 ms, and the last star's scale bounce starts at 1520 ms, just as the fourth fade
        // ends.
        TransitionSet changes = new TransitionSet();

        addCardOvershoot(changes);
        addCardEntrance(changes);
        addQuestionEntrance(changes);
        addLastStarBounce(changes, 400);
        addStarEntrance(changes, true, 400);

        // When the intro ends or is cancelled, this listener fades the filled stars out again,
        // leaving the empty ones to click.
        changes.addListener(ratingsHiddenListener);

        // beginDelayedTransition records the current state first; the visibility changes after it
        // become the end state that gets animated, so they must follow this call.
        TransitionManager.beginDelayedTransition(rootLayout, changes);
        cardView.setVisibility(View.VISIBLE);
        questionText.setVisibility(View.VISIBLE);

        setListVisibility(passiveStars, View.VISIBLE);
        setListVisibility(activeStars, View.VISIBLE);

        introShown = true;
    }

    /**
     * Add the staggered transitions of the active stars: the first four in order
     * when {@code fromStart} is set, otherwise all five in reverse order.
     *
     * @param changes where to add this animation
     * @param fromStart whether the stars are animated from the first one
     * @param delay base start delay, used only when {@code fromStart} is set
     */
    private void addStarEntrance(final TransitionSet changes, boolean fromStart, int delay) {
        // In reverse the start offsets ignore delay: star 4 fades out at 160 ms, star 3 at 400 ms,
        // and so on down to star 0 at 1120 ms, each over 240 ms.
        if (fromStart) {
            for (int i = 0; i < 4; i++) {
                final Fade slide = new Fade(Fade.IN);
                slide.setInterpolator(new AccelerateDecelerateInterpolator());
                slide.setStartDelay(i * 240 + delay + 160);
                slide.setDuration(240);
                slide.addTarget(activeStars.get(i));
                changes.addTransition(slide);
            }
        } else {
            for (int i = 4, j = 0; i > -1; i--, j++) {
                final Fade slide = new Fade(Fade.OUT);
                slide.setInterpolator(new AccelerateDecelerateInterpolator());
                slide.setStartDelay(j * 240 + 160);
                slide.setDuration(240);
                slide.addTarget(activeStars.get(i));
                changes.addTransition(slide);
            }
        }
    }

    /**
     * Add card view entrance.
     */
    private void addCardEntrance(TransitionSet changes) {
        // Runs together with the overshoot scale on the same card, so the card both grows past
        // full size and fades in during its first 400 ms.
        final androidx.transition.Fade cardEntrance = new androidx.transition.Fade(Fade.IN);
        cardEntrance.setDuration(400);
        cardEntrance.addTarget(cardView);
        cardEntrance.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
        changes.addTransition(cardEntrance);
    }

    /**
     * A single fade covers the question and all five empty stars, starting 120 ms in, so they
     * appear together.
     */
    private void addQuestionEntrance(TransitionSet changes) {
        final androidx.transition.Fade questionTextEntrance = new androidx.transition.Fade(Fade.IN);
        questionTextEntrance.addTarget(questionText);
        addTransitionTargets(passiveStars, questionTextEntrance);
        questionTextEntrance.setStartDelay(120);
        questionTextEntrance.setDuration(280);
        questionTextEntrance.setInterpolator(new LinearInterpolator());
        changes.addTransition(questionTextEntrance);
    }

    /**
     * The extra 960 ms equals four 240 ms steps, so the bounce starts right after the fourth
     * staggered star fade; the scale in with a strong overshoot makes the last star pop.
     */
    private void addLastStarBounce(TransitionSet changes, int initialDelay) {
        View lastStarBounce = activeStars.get(4);
        com.transitionseverywhere.extra.Scale lastStarBounceEntrance = new com.transitionseverywhere.extra.Scale();
        lastStarBounceEntrance.addTarget(lastStarBounce);
        lastStarBounceEntrance.setDuration(480);
        lastStarBounceEntrance.setStartDelay(initialDelay + 960 + 160);
        lastStarBounceEntrance.setInterpolator(new OvershootInterpolator(2.5f));
        changes.addTransition(lastStarBounceEntrance);
    }

    /**
     * The overshoot factor of 2.3 makes the card grow past full size before it settles.
     */
    private void addCardOvershoot(TransitionSet changes) {
        final com.transitionseverywhere.extra.Scale cardEntrance = new com.transitionseverywhere.extra.Scale();
        cardEntrance.setInterpolator(new OvershootInterpolator(2.3f));
        cardEntrance.addTarget(cardView);
        cardEntrance.setDuration(400);
        changes.addTransition(cardEntrance);
    }

    /**
     * Ending and cancelling both lead to hideRatingStars, so the stars are hidden again even when
     * the intro is cut short.
     */
    private Transition.TransitionListener ratingsHiddenListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            hideRatingStars();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            hideRatingStars();
        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    /**
     * Fades the filled stars out in reverse order and hides them. The set is stored in
     * currentTransition so its listener can be detached once it is done.
     */
    private void hideRatingStars() {
        TransitionSet close = new TransitionSet();
        addStarEntrance(close, false, 300);
        if (!initialState) {
            addCloseFade(close);
        }
        close.addListener(closeTransitionListener);
        currentTransition = close;
        TransitionManager.beginDelayedTransition(rootLayout, close);

        setListVisibility(activeStars, View.INVISIBLE);
        if (!initialState) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * End, cancel and pause all go to the same handler, which removes this listener from the
     * stored transition so the follow-up work runs once.
     */
    private Transition.TransitionListener closeTransitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            onCloseTransitionEnd(this);
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            onCloseTransitionEnd(this);
        }

        @Override
        public void onTransitionPause(Transition transition) {
            onCloseTransitionEnd(this);
        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    /**
     * Builds the rating scene in one set. The stars fill and the chosen star bounces first; then
     * the card resizes while the question and label fade, and the feedback controls and result
     * content enter 360 ms later.
     */
    private void showRating(int rating) {
        // Starts after the star fills: for rating 2 this is 300+100+300-120 = 580 ms, with the
        // feedback fade and result bounce at 940 ms; for rating 4 it is 880 ms and 1240 ms.
        final int setContentsInvisibleDelay = rating * 150 + 100 + 300 - 120;

        // Only the top rating, 4, uses the big layout with the Play Store button; ratings 0 to 3
        // use the feedback layout.
        boolean isGreat = (rating == 4);

        // Any running intro or close transition jumps to its end state, so the new scene is
        // recorded from settled views.
        TransitionManager.endTransitions(rootLayout);

        // Runs before the transition records its start state, so views hidden here are seen as
        // appearing when applyRatingLayout shows them.
        prepareRatingViews(isGreat);

        TransitionSet l = new TransitionSet();

        l.addListener(ratingShownListener);

        addStarFill(rating, l);
        addCloseFade(l);
        addStarBounce(rating, l);

        addCloseTransition(l, setContentsInvisibleDelay, 360);
        addQuestionFade(l, setContentsInvisibleDelay);
        addRatingTextFade(l, setContentsInvisibleDelay);
        addFeedbackFade(l, setContentsInvisibleDelay + 360);
        addResultBounce(l, setContentsInvisibleDelay + 360);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();

        layoutParams.height = isGreat
                ? (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_excellent)
                : (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_good);

        adjustTopMargin(layoutParams, isGreat);

        // Set before the transition starts, so the label fade covers the new text.
        rateLabel.setText(getAnswerText(rating));
        TransitionManager.beginDelayedTransition(rootLayout, l);

        // The layout and visibility changes made after beginDelayedTransition are what the set
        // animates, including the card height applied through setLayoutParams.
        applyRatingLayout(rating, isGreat, layoutParams);

        // Runs at once as well as from ratingShownListener, so busy is cleared and the cursor
        // blink starts without waiting for the animation.
        onRatingShown();
    }

    /**
     * A higher rating shows filled stars 0 to rating; a lower one hides only those above it. For
     * example, going from 1 to 3 shows stars 0 to 3, and going from 4 to 2 hides stars 3 and 4.
     */
    private void applyRatingLayout(int rating, boolean isGreat, ConstraintLayout.LayoutParams layoutParams) {
        if (currentRating < rating) {
            setVisibilityUpTo(activeStars, rating + 1, View.VISIBLE);
        } else {
            setVisibilityRange(activeStars, rating + 1, currentRating + 1, View.INVISIBLE);
        }

        questionText.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        cardView.setLayoutParams(layoutParams);
        googlePlayButton.setVisibility(View.VISIBLE);

        if (isGreat) {
            dividerView.setVisibility(View.INVISIBLE);

            ConstraintLayout.LayoutParams googleParams = (ConstraintLayout.LayoutParams) googlePlayButton.getLayoutParams();
            int side = (int) resources.getDimension(R.dimen.rateuslib_google_side);
            int padding = (int) resources.getDimension(R.dimen.rateuslib_padding_text);

            // The top-rating branch adds to the current margins, while the other branch sets fixed
            // values, so the final margins depend on which layout was shown before.
            googleParams.leftMargin += side;
            googleParams.goneRightMargin += side;
            googleParams.bottomMargin += (int) resources.getDimension(R.dimen.rateuslib_google_bottom);

            androidx.vectordrawable.graphics.drawable.VectorDrawableCompat googleIcon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(
                    getResources(),
                    R.drawable.ic_play_store_icon,
                    null
            );
            googlePlayButton.setCompoundDrawablesWithIntrinsicBounds(googleIcon, null, null, null);
            // The left padding is doubled to leave room for the Play Store icon set just above.
            googlePlayButton.setPadding(2 * padding, 0, padding, 0);
            googlePlayButton.setLayoutParams(googleParams);
            googlePlayButton.setBackground(resources.getDrawable(R.drawable.rate_btn_background));
            googlePlayButton.setTextColor(resources.getColor(R.color.rateuslib_white));

            rateImage.setVisibility(View.VISIBLE);
            starsContainer.setVisibility(View.VISIBLE);
            rateLabel.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);

            sendFeedbackButton.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams googleParams = (ConstraintLayout.LayoutParams) googlePlayButton.getLayoutParams();
            int side = (int) resources.getDimension(R.dimen.rateuslib_dialog_margin_side);
            int padding = (int) resources.getDimension(R.dimen.rateuslib_padding_text);

            googleParams.leftMargin = side;
            googleParams.goneRightMargin = side;
            googleParams.bottomMargin = 0;

            googlePlayButton.setCompoundDrawables(null, null, null, null);
            googlePlayButton.setPadding(padding, 0, padding, 0);
            googlePlayButton.setLayoutParams(googleParams);
            googlePlayButton.setBackground(null);
            googlePlayButton.setTextColor(resources.getColor(R.color.rateuslib_text_color));

            feedbackField.setVisibility(View.VISIBLE);
            feedbackFrame.setVisibility(View.VISIBLE);
            sendFeedbackButton.setVisibility(View.VISIBLE);
        }

        // Updated last, because every step above and in showRating compares against the previous
        // rating.
        currentRating = rating;
    }

    /**
     * One fade in covers the divider, the buttons and the feedback views; only those whose
     * visibility actually changes in this scene are animated.
     */
    private void addFeedbackFade(TransitionSet v, int delay) {
        androidx.transition.Fade googlePlayButtonEntrance = new androidx.transition.Fade(Fade.IN);
        googlePlayButtonEntrance.addTarget(dividerView);
        googlePlayButtonEntrance.addTarget(sendFeedbackButton);
        googlePlayButtonEntrance.addTarget(googlePlayButton);
        googlePlayButtonEntrance.addTarget(feedbackField);
        googlePlayButtonEntrance.addTarget(feedbackFrame);
        googlePlayButtonEntrance.addTarget(feedbackCursor);
        googlePlayButtonEntrance.setDuration(150);
        googlePlayButtonEntrance.setStartDelay(delay);
        googlePlayButtonEntrance.setInterpolator(new LinearInterpolator());
        v.addTransition(googlePlayButtonEntrance);
    }

    /**
     * The 1260 ms delay lets the close button appear only after the stars and the card change have
     * mostly played out.
     */
    private void addCloseFade(TransitionSet l) {
        androidx.transition.Fade closeButtonFade = new androidx.transition.Fade(Fade.IN);
        closeButtonFade.addTarget(closeButton);
        closeButtonFade.setStartDelay(1260);
        closeButtonFade.setDuration(300);
        closeButtonFade.setInterpolator(new LinearInterpolator());
        l.addTransition(closeButtonFade);
    }

    /**
     * Stops any pulse first: the intro's last-star pulse or the Play button pulse. Views that
     * should enter are hidden here, before the start state is recorded. The Play button is hidden
     * for the small layout only when coming from rating 4, so its restyled form fades back in.
     */
    private void prepareRatingViews(boolean isBigSize) {
        stopPulse();
        pulseStopped = true;

        feedbackCursor.setVisibility(View.INVISIBLE);

        if (isBigSize) {
            feedbackField.setVisibility(View.INVISIBLE);
            feedbackFrame.setVisibility(View.INVISIBLE);
            googlePlayButton.setVisibility(View.INVISIBLE);
        } else {
            rateImage.setVisibility(View.INVISIBLE);
            starsContainer.setVisibility(View.INVISIBLE);
            rateLabel.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.INVISIBLE);
            if (currentRating == 4) {
                googlePlayButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The margin changes only when the layout switches size. A first rating or a move from 4 to a
     * lower rating adds the difference dimension; a move from a lower rating to 4 clears it; a
     * first rating of 4 leaves it as laid out.
     */
    private void adjustTopMargin(ConstraintLayout.LayoutParams layoutParams, boolean isBigSize) {
        if (isBigSize) {
            if (currentRating != -1 && currentRating != 4) {
                layoutParams.topMargin = 0;
            }
        } else {
            if (currentRating == -1 || currentRating == 4) {
                layoutParams.topMargin = (int) resources.getDimension(R.dimen.rateuslib_difference_between_screens);
            }
        }
    }

    /**
     * Rating 3 and any other value fall to the default answer; only rating 4 can be overridden by
     * a custom label.
     */
    private String getAnswerText(int rating) {
        String text;
        switch (rating) {
            case 0: {
                text = getString(R.string.rateuslib_rating_answer0);
                break;
            }
            case 1: {
                text = getString(R.string.rateuslib_rating_answer1);
                break;
            }
            case 2: {
                text = getString(R.string.rateuslib_rating_answer2);
                break;
            }
            case 4: {
                if (ratingAnswer4Label != null) {
                    text = ratingAnswer4Label;
                } else {
                    text = getString(R.string.rateuslib_rating_answer4);
                }
                break;
            }
            default: {
                text = getString(R.string.rateuslib_rating_answer3);
                break;
            }
        }
        return text;
    }

    /**
     * Rising ratings fade in stars from the old rating, or from 0, up to rating-1; the chosen star
     * gets the bounce instead. From no rating to 3, stars 0, 1 and 2 start at 100, 250 and 400 ms.
     * Falling ratings target every star from the old rating down to 0 in 150 ms steps, but only
     * those being hidden actually fade.
     */
    private void addStarFill(int rating, TransitionSet l) {
        final int starsFillDuration = 150;
        final int ratingInitialDelay = 100;

        int startFrom = currentRating == -1 ? 0 : currentRating;

        int counter = 0;

        if (currentRating == -1 || currentRating < rating) {
            for (int i = startFrom; i < rating; counter++, i++) {
                final Fade starFill = new Fade(Fade.IN);
                starFill.setInterpolator(new AccelerateDecelerateInterpolator());
                starFill.setStartDelay(counter * starsFillDuration + ratingInitialDelay);
                starFill.setDuration(starsFillDuration);
                starFill.addTarget(activeStars.get(i));
                l.addTransition(starFill);
            }
        } else {
            for (int i = currentRating; i > -1; counter++, i--) {
                final Fade starsEmpty = new Fade(Fade.OUT);
                starsEmpty.setInterpolator(new AccelerateDecelerateInterpolator());
                starsEmpty.setStartDelay(counter * starsFillDuration + ratingInitialDelay);
                starsEmpty.setDuration(starsFillDuration);
                starsEmpty.addTarget(activeStars.get(i));
                l.addTransition(starsEmpty);
            }
        }
    }

    /**
     * The bounce waits until the fills have played: 150 ms for each star between the old and new
     * rating, plus 100 ms. From no rating to 3 it starts at 550 ms, just after star 2 finishes.
     */
    private void addStarBounce(int rating, TransitionSet l) {
        final int starsFillDuration = 150;

        final View ratingBounce = activeStars.get(rating);
        final com.transitionseverywhere.extra.Scale ratingBounceEntrance = new com.transitionseverywhere.extra.Scale();
        ratingBounceEntrance.addTarget(ratingBounce);
        ratingBounceEntrance.setDuration(300);

        int starsToFill;
        if (currentRating == -1) {
            starsToFill = rating;
        } else {
            starsToFill = Math.abs(currentRating - rating);
        }

        final int initialDelay = 100;
        ratingBounceEntrance.setStartDelay(starsFillDuration * starsToFill + initialDelay);
        ratingBounceEntrance.setInterpolator(new OvershootInterpolator(2.5f));
        l.addTransition(ratingBounceEntrance);
    }

    /**
     * ChangeBounds on the card and close button animates the new card height and margins, and the
     * close button moves along with the card.
     */
    private void addCloseTransition(TransitionSet l, int delay, int duration) {
        androidx.transition.ChangeBounds cardClose = new androidx.transition.ChangeBounds();
        cardClose.addTarget(cardView);
        cardClose.addTarget(closeButton);
        cardClose.setInterpolator(new LinearInterpolator());
        cardClose.setDuration(duration);
        cardClose.setStartDelay(delay);
        l.addTransition(cardClose);
    }

    /**
     * The question is made invisible in applyRatingLayout, and this fade out plays that change at
     * the same offset as the card resize.
     */
    private void addQuestionFade(TransitionSet l, int delay) {
        androidx.transition.Fade questionExit = new androidx.transition.Fade(Fade.OUT);
        questionExit.addTarget(questionText);
        questionExit.setDuration(200);
        questionExit.setStartDelay(delay);
        questionExit.setInterpolator(new LinearInterpolator());
        l.addTransition(questionExit);
    }

    /**
     * The default Fade mode handles both appearing and disappearing, so the label and message
     * animate whether this rating shows or hides them.
     */
    private void addRatingTextFade(TransitionSet l, int delay) {
        final androidx.transition.Fade textFadeOut = new androidx.transition.Fade();
        textFadeOut.addTarget(rateLabel);
        textFadeOut.addTarget(messageText);
        textFadeOut.setDuration(200);
        textFadeOut.setStartDelay(delay);
        textFadeOut.setInterpolator(new LinearInterpolator());

        l.addTransition(textFadeOut);
    }

    /**
     * Scale and fade start together on the image and the stars container; the fade finishes in 200
     * ms while the 440 ms overshoot scale is still settling.
     */
    private void addResultBounce(TransitionSet l, int delay) {
        final int ratingBounceDuration = 440;
        final int ratingMainContentFade = 200;
        final com.transitionseverywhere.extra.Scale ratingEntrance = new com.transitionseverywhere.extra.Scale();
        ratingEntrance.addTarget(rateImage);
        ratingEntrance.addTarget(starsContainer);
        ratingEntrance.setDuration(ratingBounceDuration);
        ratingEntrance.setStartDelay(delay);
        ratingEntrance.setInterpolator(new OvershootInterpolator(2.5f));

        final Fade ratingFade = new Fade(Fade.IN);
        ratingFade.addTarget(rateImage);
        ratingFade.addTarget(starsContainer);
        ratingFade.setDuration(ratingMainContentFade);
        ratingFade.setStartDelay(delay);
        ratingFade.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());

        l.addTransition(ratingEntrance);
        l.addTransition(ratingFade);
    }

    /**
     * End, cancel and pause all mark the rating scene as shown.
     */
    private Transition.TransitionListener ratingShownListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            onRatingShown();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            onRatingShown();
        }

        @Override
        public void onTransitionPause(Transition transition) {
            onRatingShown();
        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    /**
     * These views are hidden before beginDelayedTransition is called, so they vanish at once. Only
     * the card resize, the circles and the icon hider are animated. The card shrinks to the normal
     * size with half the difference margin on top. When the set finishes, dismissListener starts
     * the closing animation.
     */
    private void showThanks() {
        rateLabel.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        rateImage.setVisibility(View.INVISIBLE);
        starsContainer.setVisibility(View.INVISIBLE);
        googlePlayButton.setVisibility(View.INVISIBLE);
        sendFeedbackButton.setVisibility(View.INVISIBLE);
        feedbackField.setVisibility(View.INVISIBLE);
        feedbackFrame.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);

        setListVisibility(activeStars, View.INVISIBLE);
        setListVisibility(passiveStars, View.INVISIBLE);

        thanksText.setVisibility(View.VISIBLE);

        TransitionSet changes = new TransitionSet();
        addCloseTransition(changes, 0, 320);
        addRotatingCircles(changes);
        addHiderFade(changes);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.height = (int) resources.getDimension(R.dimen.rateuslib_scene_normal_size);
        // Half the difference dimension places the smaller thanks card between the two earlier
        // positions.
        layoutParams.topMargin = (int) (resources.getDimension(R.dimen.rateuslib_difference_between_screens) / 2f);

        ConstraintLayout.LayoutParams hiderParams = (ConstraintLayout.LayoutParams) iconHider.getLayoutParams();
        hiderParams.width = 1;

        changes.addListener(dismissListener);

        TransitionManager.beginDelayedTransition(rootLayout, changes);
        cardView.setLayoutParams(layoutParams);

        // Set after the transition started, so the Rotate transition animates the circle from its
        // recorded rotation to 350.
        firstCircle.setRotation(350);
        firstCircle.setVisibility(View.VISIBLE);
        secondCircle.setVisibility(View.VISIBLE);
        iconCircle.setVisibility(View.VISIBLE);
        iconHider.setVisibility(View.VISIBLE);
        iconHider.setLayoutParams(hiderParams);
    }

    /**
     * Whether the thanks animation ends or is cancelled, the dialog moves on to dismissAndSubmit.
     */
    private Transition.TransitionListener dismissListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            dismissAndSubmit();
        }

        @Override
        public void onTransitionCancel(Transition transition) {
            dismissAndSubmit();
        }

        @Override
        public void onTransitionPause(Transition transition) {
        }

        @Override
        public void onTransitionResume(Transition transition) {
        }
    };

    /**
     * setAngle is called before the transition starts, so it belongs to the start state and is not
     * animated. Both circles rotate over 480 ms, and the second fades in from 320 to 480 ms.
     */
    private void addRotatingCircles(TransitionSet l) {
        secondCircle.setAngle(360);

        Rotate arc = new Rotate();
        arc.setDuration(480);
        arc.addTarget(firstCircle);
        arc.addTarget(secondCircle);
        arc.setStartDelay(0L);
        arc.setInterpolator(new LinearInterpolator());

        androidx.transition.Fade fadeInCircle = new Fade(Fade.IN);
        fadeInCircle.addTarget(secondCircle);
        fadeInCircle.setDuration(160);
        fadeInCircle.setStartDelay(320);
        fadeInCircle.setInterpolator(new LinearInterpolator());

        l.addTransition(fadeInCircle);
        l.addTransition(arc);
    }

    /**
     * Animates the hider's bounds, not its alpha, shrinking it to the 1-pixel width set in
     * showThanks between 320 and 760 ms.
     */
    private void addHiderFade(TransitionSet l) {
        androidx.transition.ChangeBounds iconHiderFadeOut = new androidx.transition.ChangeBounds();
        iconHiderFadeOut.addTarget(iconHider);
        iconHiderFadeOut.setDuration(440);
        iconHiderFadeOut.setStartDelay(320);
        iconHiderFadeOut.setInterpolator(new LinearInterpolator());
        l.addTransition(iconHiderFadeOut);
    }

    /**
     * Three transitions run together after the delay: the card scales toward 0.2 with an
     * anticipating pull-back, every other view fades over 100 ms, and a 400 ms fade with no
     * targets applies to all views. Every part of the dialog is then made invisible, and the
     * listener decides what happens when the set finishes.
     */
    private void dismissAnimated(final Transition.TransitionListener listener, int delay) {
        Fade cardBackFade = new Fade(Fade.OUT);
        cardBackFade.excludeTarget(cardView, true);
        cardBackFade.setDuration(100);
        cardBackFade.setInterpolator(new androidx.interpolator.view.animation.FastOutLinearInInterpolator());

        // Card dissolve
        com.transitionseverywhere.extra.Scale scaleScene = new com.transitionseverywhere.extra.Scale(0.2f);
        scaleScene.addTarget(cardView);
        scaleScene.setDuration(400);
        scaleScene.setInterpolator(new AnticipateInterpolator());

        Fade zoomSlide = new Fade(Fade.OUT);
        zoomSlide.setDuration(400);
        zoomSlide.setInterpolator(new AccelerateInterpolator());

        TransitionSet changes = new TransitionSet();
        changes.setOrdering(TransitionSet.ORDERING_TOGETHER);
        // The delay is 750 ms after a return from the Play Store and 1500 ms after the thanks
        // screen.
        changes.setStartDelay(delay);
        changes.addTransition(scaleScene);
        changes.addTransition(cardBackFade);
        changes.addTransition(zoomSlide);
        changes.addListener(listener);

        TransitionManager.beginDelayedTransition(rootLayout, changes);

        cardView.setVisibility(View.INVISIBLE);
        thanksText.setVisibility(View.INVISIBLE);
        iconCircle.setVisibility(View.INVISIBLE);
        iconHider.setVisibility(View.INVISIBLE);
        firstCircle.setVisibility(View.INVISIBLE);
        secondCircle.setVisibility(View.INVISIBLE);

        rateLabel.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.INVISIBLE);
        rateImage.setVisibility(View.INVISIBLE);
        starsContainer.setVisibility(View.INVISIBLE);

        // A feedback button that is already GONE stays GONE, so the layout doesn't reserve space
        // for it during the fade.
        sendFeedbackButton.setVisibility(sendFeedbackButton.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
        feedbackField.setVisibility(View.INVISIBLE);
        feedbackFrame.setVisibility(View.INVISIBLE);
        googlePlayButton.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);

        setListVisibility(activeStars, View.INVISIBLE);
        setListVisibility(passiveStars, View.INVISIBLE);
    }

    /**
     * Applies to every entry, since the end index is the list size.
     */
    private void setListVisibility(List<View> views, int visibility) {
        setVisibilityUpTo(views, views.size(), visibility);
    }

    /**
     * start is inclusive and end exclusive; start equal to end changes nothing.
     */
    private void setVisibilityRange(List<View> views, int start, int end, int visibility) {
        for (int i = start; i < end; i++) {
            views.get(i).setVisibility(visibility);
        }
    }

    /**
     * Covers indices 0 to end-1, so passing rating+1 includes the chosen star.
     */
    private void setVisibilityUpTo(List<View> views, int end, int visibility) {
        for (int i = 0; i < end; i++) {
            views.get(i).setVisibility(visibility);
        }
    }

    private void setClickListeners(List<View> views, View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    private void addTransitionTargets(List<View> views, Transition transition) {
        for (View view : views) {
            transition.addTarget(view);
        }
    }

    /**
     * Start blinking cursor in feedback field, if required.
     */
    private void startBlink() {
        if (blinkHandler == null) {
            blinkHandler = new Handler();
        } else {
            stopBlink();
        }
        blinkHandler.postDelayed(blinkRunnable, 500);
    }

    /**
     * Toggles the cursor every 500 ms while it should show. The loop stops rescheduling itself
     * once the feedback field is no longer visible, for example in the top-rating layout or on the
     * thanks screen.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (shouldShowCursor()) {
                if (feedbackCursor.getVisibility() == View.VISIBLE) {
                    feedbackCursor.setVisibility(View.INVISIBLE);
                } else {
                    feedbackCursor.setVisibility(View.VISIBLE);
                }
            } else {
                feedbackCursor.setVisibility(View.INVISIBLE);
            }
            if (feedbackField.getVisibility() == View.VISIBLE) {
                blinkHandler.postDelayed(this, 500);
            }
        }
    };

    /**
     * The fake cursor is shown only while the field is unfocused, since a focused field shows its
     * own cursor, and only while no rating animation is running, the rating is below 4 and the
     * field is visible.
     */
    private boolean shouldShowCursor() {
        return !busy && !feedbackField.isFocused() && currentRating < 4 && feedbackField.getVisibility() == View.VISIBLE;
    }

    /**
     * Start animation: grow + shrink.
     *
     * @param who who to animate.
     * @param scale animation multiplication scale.
     * @param andAlpha if true, second tween will be shown with increasing alpha factor
     * @param  second second tween to animate in the same way as the first one.
     */
    private void startPulse(final View who, final float scale, final boolean andAlpha, final View second) {
        stopPulse();
        pulseStopped = false;
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
        pulseAnimator.setDuration(2000);
        pulseAnimator.setEvaluator(new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                // A fraction above 1 maps to the resting scale of 1.
                if (fraction > 1f) {
                    fraction = 0f;
                } else if (fraction > 0.5) {
                    fraction = 1f - fraction;
                }
                return 1f + 2f * fraction * scale;
            }
        });

        // The second view is made visible at the start so its alpha fade can be seen. When the
        // pulse ends or is cancelled, both views go back to scale 1 and full alpha, and the second
        // stays visible only if rating 4 is showing.
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (andAlpha) {
                    second.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetScale(who);
                if (andAlpha) {
                    resetScale(second);
                    second.setAlpha(1f);
                    second.setVisibility(View.VISIBLE);
                    if (currentRating == 4) {
                        second.setVisibility(View.VISIBLE);
                    } else {
                        second.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resetScale(who);
                if (andAlpha) {
                    resetScale(second);
                    second.setAlpha(1f);
                    if (currentRating == 4) {
                        second.setVisibility(View.VISIBLE);
                    } else {
                        second.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The flag blocks the last update that end() delivers, so a stopped pulse doesn't
                // leave the view scaled.
                if (!pulseStopped) {
                    float value = (Float) animation.getAnimatedValue();
                    who.setScaleX(value);
                    who.setScaleY(value);
                    if (andAlpha) {
                        second.setScaleX(value);
                        second.setScaleY(value);
                        // This works out to (value-1)/scale, so with value = 1+2·f·scale the
                        // second view's alpha runs from 0 at rest to 1 at the peak.
                        float fraction = (value - 1f) / 2f / scale * 2f;
                        timber.log.Timber.d("Fraction %s", fraction);
                        second.setAlpha(fraction);
                    }
                }
            }
        });
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();
    }

    /**
     * Stop pulse animations.
     */
    private void stopPulse() {
        pulseStopped = true;
        if (pulseAnimator != null) {
            pulseAnimator.end();
            pulseAnimator.cancel();
        }
    }

    /**
     * Reset any possible scale animation
     * (or simply previous scaling).
     *
     * @param who view whose scale is reset.
     */
    private void resetScale(View who) {
        // Scale 1 is the view's normal size.
        who.setScaleX(1);
        who.setScaleY(1);
    }

    /**
     * Show rating.
     *
     * @param v which was clicked
     */
    private void onStarClicked(View v) {
        hasRated = true;
        KeyboardUtils.hide(feedbackField);
        int rating = ((Integer) v.getTag()).intValue();
        if (rating != currentRating) {
            busy = true;
            if (rating < 0 || rating > 4) {
                throw new RuntimeException("Incorrect rating value: " + rating + " click on " + v);
            }
            if (listener != null) {
                listener.onRate(rating);
            }
            showRating(rating);
        }
    }

    private void onOutsideClick() {
        // Outside taps, the close button and back presses do nothing until a rating scene has
        // settled.
        if (canDismiss) {
            dismissDialog(true);
        }
    }

    /**
     * Remove callbacks and dismiss the dialog window.
     *
     * @param notifyListener whether to notify the listener. Listener
     * will be notified only about cancellation (not about successful
     * dismissal).
     */
    public void dismissDialog(boolean notifyListener) {
        stopPulse();
        stopBlink();
        super.dismiss();
        if (notifyListener) {
            notifyDismissed();
        }
    }

    /**
     * Stop the cursor blinking.
     */
    private void stopBlink() {
        if (blinkHandler != null) {
            blinkHandler.removeCallbacks(blinkRunnable);
        }
    }

    /**
     * Opens the Play Store with the given package name.
     */
    private void openPlayStore() {
        storeOpened = true;
        if (listener != null) {
            listener.onComplete();
        }
        Uri marketUri = Uri.parse("market://details?id=" + this.appPackage);
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.appPackage))
            );
        }
    }

    /**
     * Store the feedback text and show the thanks screen.
     */
    public void sendFeedback() {
        feedbackText = feedbackField.getText().toString().trim();
        showThanks();
    }

    /**
     * Establish a callback to obtain the user feedback.
     *
     * @param listener callback to obtain the user feedback.
     */
    public RateUsDialog setListener(RateCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Check if the dialog should be shown.
     *
     * @param context context for some internal operations.
     *
     * @return if the dialog should be shown.
     */
    public static boolean shouldShowDialog(Context context) {
        return RateUsPreferences.getInstance(context).isEnabled();
    }

    /**
     * Set whether the dialog should be shown.
     *
     * @param context context for some internal operations.
     * @param show whether the dialog should be shown.
     */
    public static void setShouldShowDialog(Context context, boolean show) {
        RateUsPreferences.getInstance(context).setEnabled(show);
    }

    /**
     * Show the dialog.
     *
     * @param context context used for visual operations.
     * @param fm fragment manager in case DialogFragment is used.
     * @param appPackage app package on Google Play - used by deep linking
     * in "Rate on Google" link only.
     */
    public void showDialog(Context context, FragmentManager fm, String appPackage) {
        if (shouldShowDialog(context)) {
            this.appPackage = appPackage;
            super.show(fm, "rate_us_dialog");
        }
    }

    public boolean isDismissable() {
        return canDismiss;
    }

    /**
     * The back key is ignored until canDismiss is set; after that it counts as a cancel and the
     * listener gets onCancel.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new androidx.appcompat.app.AppCompatDialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (RateUsDialog.this.isDismissable()) {
                    RateUsDialog.this.dismissDialog(true);
                }
            }
        };
    }

    /**
     * Close transition end listener common implementation.
     */
    private void onCloseTransitionEnd(Transition.TransitionListener sender) {
        if (currentTransition != null) {
            currentTransition.removeListener(sender);
        }

        busy = false;

        if (!initialState) {
            canDismiss = true;
        }

        if (!pulseStopped && !hasRated) {
            startPulse(ratePassive4, 0.1f, true, rateActive4);
        }
    }

    /**
     * Called once the rating content is shown: allows dismissal, starts the
     * cursor blinking and pulses the Play Store button for the top rating.
     */
    private void onRatingShown() {
        busy = false;
        canDismiss = true;
        startBlink();
        if (currentRating == 4) {
            startPulse(googlePlayButton, 0.1f, false, null);
        }
    }

    /**
     * Dismiss the dialog automatically, with an animation,
     * after the user went to the Play Store.
     */
    private void autoDismissSoon() {
        dismissAnimated(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // No cancel is sent, because the listener already received onComplete when the
                // Play Store opened.
                if (isAdded()) {
                    // No cancel: the listener already had onComplete when the Play Store opened.
                    dismissDialog(false);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                if (isAdded()) {
                    dismissDialog(false);
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        }, 750);
    }
    
    /**
     * After the 1500 ms closing animation, the dialog is dismissed without a cancel, and then the
     * listener receives the stored feedback text, even if the fragment was already removed.
     */
    private void dismissAndSubmit() {
        dismissAnimated(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (isAdded()) {
                    dismissDialog(false);
                }
                notifyFeedback();
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                if (isAdded()) {
                    dismissDialog(false);
                }
                notifyFeedback();
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        }, 1500);
    }

    /**
     * Sent only for dismissals made through dismissDialog(true), that is outside taps, the close
     * button or the back key.
     */
    private void notifyDismissed() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Passes the trimmed text from sendFeedback.
     */
    private void notifyFeedback() {
        if (listener != null) {
            listener.onFeedback(feedbackText);
        }
    }
}
