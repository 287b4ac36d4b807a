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
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.q;
import android.support.v7.app.m;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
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

import com.transitionseverywhere.d_2;
import com.transitionseverywhere.g;
import com.transitionseverywhere.i;
import com.transitionseverywhere.j;
import com.transitionseverywhere.l;

import tap.lib.rateus.R;
import tap.lib.rateus.callback.RateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Rate us dialog with fancy animations.
 */
public final class RateUsDialog extends m {

    private String appPackage = "";

    private Resources       resources;
    private RateCallback    listener;
    private ConstraintLayout rootLayout;
    private View            dividerView;

    private ImageView rateActive0;
    private ImageView rateActive1;
    private ImageView rateActive2;
    private ImageView rateActive3;
    private ImageView rateActive4;
    private List<View> passiveStars = new ArrayList<>();
    private List<View> activeStars = new ArrayList<>();

    // UI stuff
    private CardView        cardView;
    private ImageView       ratePassive0;
    private ImageView       ratePassive1;
    private ImageView       ratePassive2;
    private ImageView       ratePassive3;
    private ImageView       ratePassive4;
    private ImageView       rateImage;
    private ViewGroup       starsContainer;
    private TextView        questionText;
    private TextView        thanksText;
    private TextView        rateLabel;
    private TextView        messageText;
    private TextView        sendFeedbackButton;
    private DrawableTextView googlePlayButton;
    private AppCompatEditText feedbackField;
    private View            feedbackFrame;
    private View            feedbackCursor;

    private Circle          firstCircle;
    private Circle          secondCircle;
    private ImageView       iconCircle;
    private View            iconHider;

    private View closeButton;

    // State variables
    private boolean     introShown          = false;
    private boolean     hasRated            = false;
    private boolean     pulseStopped;
    private boolean     initialState = true;
    private boolean     busy;
    private boolean     canDismiss;
    private int         currentRating       = -1;

    private Handler blinkHandler;

    // Customizable text
    private String  googlePlayLabel         = null;
    private String  feedbackLabel           = null;
    private String  feedbackHint            = null;
    private String  questionLabel           = null;
    private String  ratingAnswer4Label      = null;
    private String  thanksLabel             = null;

    private ValueAnimator pulseAnimator;
    private l currentTransition;
    private String feedbackText;

    private interface DelayedAction {
        public void execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (c().getWindow() != null) {
            c().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.dialog_rate_us, container, false);
        q.b(v, 0);
        bindViews(v);
        applyTexts();
        return v;
    }

    /**
     * Update text elements with the given labels or using
     * default values if no custom label was provided.
     */
    private void applyTexts() {
        googlePlayButton.setText(googlePlayLabel != null ? googlePlayLabel : getString(R.string.rateuslib_rate_us_googleplay));
        sendFeedbackButton.setText(feedbackLabel != null ? feedbackLabel : getString(R.string.rateuslib_send_feedback));
        feedbackField.setHint(feedbackHint != null ? feedbackHint : getString(R.string.rateuslib_describe_why));
        questionText.setText(questionLabel != null ? questionLabel : getString(R.string.rateuslib_rate_question));
        thanksText.setText(thanksLabel != null ? thanksLabel : getString(R.string.rateuslib_thanks));
    }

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
        dividerView = (View) v.findViewById(R.id.divider_horizontal);

        feedbackField = (AppCompatEditText) v.findViewById(R.id.field_feedback);
        feedbackFrame = (View) v.findViewById(R.id.frame_feedback);
        feedbackCursor = (View) v.findViewById(R.id.field_feedback_cursor);

        sendFeedbackButton = (TextView) v.findViewById(R.id.btn_send_feedback);
        googlePlayButton = (DrawableTextView) v.findViewById(R.id.btn_rate_google_play);

        firstCircle = (Circle) v.findViewById(R.id.circle_first);
        secondCircle = (Circle) v.findViewById(R.id.circle_second);
        iconCircle = (ImageView) v.findViewById(R.id.icon_circle);
        iconHider = v.findViewById(R.id.icon_hider);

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

    private void makeFullScreen() {
        Window window = c().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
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
        // Runs before super.onResume so the window is transparent, dimmed and full size before the
        // dialog is drawn.
        makeFullScreen();

        super.onResume();

        // First resume runs the intro; a later resume after a rating dismisses automatically, so
        // returning from the Play Store closes the dialog.
        if (!introShown) {
            postAfterVisible(new DelayedAction() {
                @Override
                public void execute() {
                    showIntro();
                }
            });
        } else if (hasRated) {
            postAfterVisible(new DelayedAction() {
                @Override
                public void execute() {
                    autoDismissSoon();
                }
            });
        }
    }

    /**
     * Given an action, it will be executed when we are sure
     * that the dialog is shown properly (isVisible()).
     *
     * @param action action to execute.
     */
    private void postAfterVisible(final DelayedAction action) {
        // The Handler binds to the calling thread's looper, so the action runs on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polls every 30 ms until the fragment is visible, then waits another 150 ms
                // before running the action.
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
        l changes = new l();

        addCardOvershoot(changes);
        addCardEntrance(changes);
        addQuestionEntrance(changes);
        addLastStarBounce(changes, 400);
        addStarEntrance(changes, true, 400);

        changes.c(ratingsHiddenListener);

        // Views changed after beginDelayedTransition are animated from their old state to this new
        // one.
        j.a(rootLayout, changes);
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
    private void addStarEntrance(final l changes, boolean fromStart, int delay) {
        if (fromStart) {
            // Only the first four stars slide in here; the fifth gets its own bounce from
            // addLastStarBounce. Example: delay 400 gives starts of 560, 800, 1040 and 1280 ms.
            for (int i = 0; i < 4; i++) {
                final d_2 slide = new d_2(1);
                slide.a(new AccelerateDecelerateInterpolator());
                slide.b(i * 240 + delay + 160);
                slide.a(240);
                slide.b(activeStars.get(i));
                changes.b(slide);
            }
        } else {
            // Reverse order: star 4 leaves first at 160 ms and star 0 last at 160 + 4*240 = 1120
            // ms; the delay argument is not used here.
            for (int i = 4, j = 0; i > -1; i--, j++) {
                final d_2 slide = new d_2(2);
                slide.a(new AccelerateDecelerateInterpolator());
                slide.b(j * 240 + 160);
                slide.a(240);
                slide.b(activeStars.get(i));
                changes.b(slide);
            }
        }
    }

    /**
     * Add card view entrance.
     */
    private void addCardEntrance(l changes) {
        final com.transitionseverywhere.d_2 cardEntrance = new com.transitionseverywhere.d_2(1);
        cardEntrance.a(400);
        cardEntrance.b(cardView);
        cardEntrance.a(new android.support.v4.view.b.b_2());
        changes.b(cardEntrance);
    }

    private void addQuestionEntrance(l changes) {
        final com.transitionseverywhere.d_2 questionTextEntrance = new com.transitionseverywhere.d_2(1);
        questionTextEntrance.b(questionText);
        addTransitionTargets(passiveStars, questionTextEntrance);
        questionTextEntrance.b(120);
        questionTextEntrance.a(280);
        questionTextEntrance.a(new LinearInterpolator());
        changes.b(questionTextEntrance);
    }

    private void addLastStarBounce(l changes, int initialDelay) {
        View lastStarBounce = activeStars.get(4);
        com.transitionseverywhere.a.a_2 lastStarBounceEntrance = new com.transitionseverywhere.a.a_2();
        lastStarBounceEntrance.b(lastStarBounce);
        lastStarBounceEntrance.a(480);
        // 400 + 960 + 160 = 1520 ms, right after the fourth star's slide (1280 + 240) ends.
        lastStarBounceEntrance.b(initialDelay + 960 + 160);
        lastStarBounceEntrance.a(new OvershootInterpolator(2.5f));
        changes.b(lastStarBounceEntrance);
    }

    private void addCardOvershoot(l changes) {
        final com.transitionseverywhere.a.a_2 cardEntrance = new com.transitionseverywhere.a.a_2();
        cardEntrance.a(new OvershootInterpolator(2.3f));
        cardEntrance.b(cardView);
        cardEntrance.a(400);
        changes.b(cardEntrance);
    }

    private i.c_2 ratingsHiddenListener = new i.c_2() {
        @Override
        public void e(i transition) {

        }

        @Override
        public void b(i transition) {
            hideRatingStars();
        }

        @Override
        public void a(i transition) {
            hideRatingStars();
        }

        @Override
        public void c(i transition) {

        }

        @Override
        public void d(i transition) {

        }
    };

    private void hideRatingStars() {
        l close = new l();
        addStarEntrance(close, false, 300);
        // The close button fades in only outside the intro; during the intro it stays hidden.
        if (!initialState) {
            addCloseFade(close);
        }
        close.c(closeTransitionListener);
        currentTransition = close;
        j.a(rootLayout, close);

        // Runs after the transition is started so the stars fade out as the transition's end
        // state.
        setListVisibility(activeStars, View.INVISIBLE);
        if (!initialState) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    private i.c_2 closeTransitionListener = new i.c_2() {
        @Override
        public void e(i transition) {

        }

        @Override
        public void b(i transition) {
            onCloseTransitionEnd(this);
        }

        @Override
        public void a(i transition) {
            onCloseTransitionEnd(this);
        }

        @Override
        public void c(i transition) {
            onCloseTransitionEnd(this);
        }

        @Override
        public void d(i transition) {

        }
    };

    private void showRating(int rating) {
        // Example: rating 2 gives 2*150 + 100 + 300 - 120 = 580 ms, the moment the card resizes
        // and the question and rating texts fade; feedback and result content follow 360 ms later,
        // after the card change ends.
        final int setContentsInvisibleDelay = rating * 150 + 100 + 300 - 120;

        boolean isGreat = (rating == 4);

        // Any running transition on the root is ended first, so a new click during an animation
        // starts from settled views.
        j.a(rootLayout);

        prepareRatingViews(isGreat);

        l l = new l();

        l.c(ratingShownListener);

        addStarFill(rating, l);
        addCloseFade(l);
        addStarBounce(rating, l);

        addCloseTransition(l, setContentsInvisibleDelay, 360);
        addQuestionFade(l, setContentsInvisibleDelay);
        addRatingTextFade(l, setContentsInvisibleDelay);
        addFeedbackFade(l, setContentsInvisibleDelay + 360);
        addResultBounce(l, setContentsInvisibleDelay + 360);

        ConstraintLayout.a_2 layoutParams = (ConstraintLayout.a_2) cardView.getLayoutParams();

        layoutParams.height = isGreat
                ? (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_excellent)
                : (int) resources.getDimension(R.dimen.rateuslib_scene_big_size_good);

        adjustTopMargin(layoutParams, isGreat);

        rateLabel.setText(getAnswerText(rating));
        j.a(rootLayout, l);

        applyRatingLayout(rating, isGreat, layoutParams);

        // Called right away as well as from ratingShownListener, so busy and canDismiss are
        // cleared even when the transition reports nothing.
        onRatingShown();
    }

    private void applyRatingLayout(int rating, boolean isGreat, ConstraintLayout.a_2 layoutParams) {
        // Raising the rating shows active stars 0..rating; lowering hides only
        // rating+1..currentRating, so stars at or below the new rating stay visible.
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

            ConstraintLayout.a_2 googleParams = (ConstraintLayout.a_2) googlePlayButton.getLayoutParams();
            int side = (int) resources.getDimension(R.dimen.rateuslib_google_side);
            int padding = (int) resources.getDimension(R.dimen.rateuslib_padding_text);

            // These margins are added to, not assigned, so this branch applies again on each
            // switch into rating 4; the other branch assigns absolute values.
            googleParams.leftMargin += side;
            googleParams.s += side;
            googleParams.bottomMargin += (int) resources.getDimension(R.dimen.rateuslib_google_bottom);

            android.support.b.a.i googleIcon = android.support.b.a.i.a(
                    getResources(),
                    R.drawable.ic_play_store_icon,
                    null
            );
            googlePlayButton.setCompoundDrawablesWithIntrinsicBounds(googleIcon, null, null, null);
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

            ConstraintLayout.a_2 googleParams = (ConstraintLayout.a_2) googlePlayButton.getLayoutParams();
            int side = (int) resources.getDimension(R.dimen.rateuslib_dialog_margin_side);
            int padding = (int) resources.getDimension(R.dimen.rateuslib_padding_text);

            googleParams.leftMargin = side;
            googleParams.s = side;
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

        // This must run last, because prepareRatingViews, adjustTopMargin, addStarFill,
        // addStarBounce and the branch above all read the previous rating.
        currentRating = rating;
    }

    private void addFeedbackFade(l v, int delay) {
        com.transitionseverywhere.d_2 googlePlayButtonEntrance = new com.transitionseverywhere.d_2(1);
        googlePlayButtonEntrance.b(dividerView);
        googlePlayButtonEntrance.b(sendFeedbackButton);
        googlePlayButtonEntrance.b(googlePlayButton);
        googlePlayButtonEntrance.b(feedbackField);
        googlePlayButtonEntrance.b(feedbackFrame);
        googlePlayButtonEntrance.b(feedbackCursor);
        googlePlayButtonEntrance.a(150);
        googlePlayButtonEntrance.b(delay);
        googlePlayButtonEntrance.a(new LinearInterpolator());
        v.b(googlePlayButtonEntrance);
    }

    private void addCloseFade(l l) {
        com.transitionseverywhere.d_2 closeButtonFade = new com.transitionseverywhere.d_2(1);
        closeButtonFade.b(closeButton);
        closeButtonFade.b(1260);
        closeButtonFade.a(300);
        closeButtonFade.a(new LinearInterpolator());
        l.b(closeButtonFade);
    }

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
     * The top margin only changes when moving between the big layout (rating 4) and the small one;
     * -1 counts like 4, so the first small layout gets the offset and a first big layout keeps the
     * layout's own margin.
     */
    private void adjustTopMargin(ConstraintLayout.a_2 layoutParams, boolean isBigSize) {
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

    private void addStarFill(int rating, l l) {
        final int starsFillDuration = 150;
        final int ratingInitialDelay = 100;

        // The fill starts at the previously selected star so stars already filled are not animated
        // again; with no earlier rating (-1) it starts at star 0.
        int startFrom = currentRating == -1 ? 0 : currentRating;

        int counter = 0;

        // Going up animates stars startFrom..rating-1 in, each 150 ms after the one before; going
        // down empties every star from currentRating back to 0, not only the ones above the new
        // rating.
        if (currentRating == -1 || currentRating < rating) {
            for (int i = startFrom; i < rating; counter++, i++) {
                final d_2 starFill = new d_2(1);
                starFill.a(new AccelerateDecelerateInterpolator());
                starFill.b(counter * starsFillDuration + ratingInitialDelay);
                starFill.a(starsFillDuration);
                starFill.b(activeStars.get(i));
                l.b(starFill);
            }
        } else {
            // Example: changing from 4 to 1 queues stars 4,3,2,1,0 at 100, 250, 400, 550 and 700
            // ms.
            for (int i = currentRating; i > -1; counter++, i--) {
                final d_2 starsEmpty = new d_2(2);
                starsEmpty.a(new AccelerateDecelerateInterpolator());
                starsEmpty.b(counter * starsFillDuration + ratingInitialDelay);
                starsEmpty.a(starsFillDuration);
                starsEmpty.b(activeStars.get(i));
                l.b(starsEmpty);
            }
        }
    }

    private void addStarBounce(int rating, l l) {
        final int starsFillDuration = 150;

        final View ratingBounce = activeStars.get(rating);
        final com.transitionseverywhere.a.a_2 ratingBounceEntrance = new com.transitionseverywhere.a.a_2();
        ratingBounceEntrance.b(ratingBounce);
        ratingBounceEntrance.a(300);

        int starsToFill;
        if (currentRating == -1) {
            starsToFill = rating;
        } else {
            // Delays the bounce until the fill has covered the stars between the old and new
            // rating. Example: 1 to 4 gives 150 * 3 + 100 = 550 ms.
            starsToFill = Math.abs(currentRating - rating);
        }

        final int initialDelay = 100;
        ratingBounceEntrance.b(starsFillDuration * starsToFill + initialDelay);
        ratingBounceEntrance.a(new OvershootInterpolator(2.5f));
        l.b(ratingBounceEntrance);
    }

    private void addCloseTransition(l l, int delay, int duration) {
        com.transitionseverywhere.b_2 cardClose = new com.transitionseverywhere.b_2();
        cardClose.b(cardView);
        cardClose.b(closeButton);
        cardClose.a(new LinearInterpolator());
        cardClose.a(duration);
        cardClose.b(delay);
        l.b(cardClose);
    }

    private void addQuestionFade(l l, int delay) {
        com.transitionseverywhere.d_2 questionExit = new com.transitionseverywhere.d_2(2);
        questionExit.b(questionText);
        questionExit.a(200);
        questionExit.b(delay);
        questionExit.a(new LinearInterpolator());
        l.b(questionExit);
    }

    private void addRatingTextFade(l l, int delay) {
        final com.transitionseverywhere.d_2 textFadeOut = new com.transitionseverywhere.d_2();
        textFadeOut.b(rateLabel);
        textFadeOut.b(messageText);
        textFadeOut.a(200);
        textFadeOut.b(delay);
        textFadeOut.a(new LinearInterpolator());

        l.b(textFadeOut);
    }

    private void addResultBounce(l l, int delay) {
        final int ratingBounceDuration = 440;
        final int ratingMainContentFade = 200;
        final com.transitionseverywhere.a.a_2 ratingEntrance = new com.transitionseverywhere.a.a_2();
        ratingEntrance.b(rateImage);
        ratingEntrance.b(starsContainer);
        ratingEntrance.a(ratingBounceDuration);
        ratingEntrance.b(delay);
        ratingEntrance.a(new OvershootInterpolator(2.5f));

        final d_2 ratingFade = new d_2(1);
        ratingFade.b(rateImage);
        ratingFade.b(starsContainer);
        ratingFade.a(ratingMainContentFade);
        ratingFade.b(delay);
        ratingFade.a(new android.support.v4.view.b.b_2());

        l.b(ratingEntrance);
        l.b(ratingFade);
    }

    private i.c_2 ratingShownListener = new i.c_2() {
        @Override
        public void e(i transition) {

        }

        @Override
        public void b(i transition) {
            onRatingShown();
        }

        @Override
        public void a(i transition) {
            onRatingShown();
        }

        @Override
        public void c(i transition) {
            onRatingShown();
        }

        @Override
        public void d(i transition) {

        }
    };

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

        l changes = new l();
        addCloseTransition(changes, 0, 320);
        addRotatingCircles(changes);
        addHiderFade(changes);

        ConstraintLayout.a_2 layoutParams = (ConstraintLayout.a_2) cardView.getLayoutParams();
        layoutParams.height = (int) resources.getDimension(R.dimen.rateuslib_scene_normal_size);
        // Half the screen difference, so the thanks card sits between the small and big rating
        // layouts.
        layoutParams.topMargin = (int) (resources.getDimension(R.dimen.rateuslib_difference_between_screens) / 2f);

        ConstraintLayout.a_2 hiderParams = (ConstraintLayout.a_2) iconHider.getLayoutParams();
        // The hider shrinks to 1 px wide during the transition, uncovering the icon.
        hiderParams.width = 1;

        changes.c(dismissListener);

        j.a(rootLayout, changes);
        cardView.setLayoutParams(layoutParams);

        // Starting at 350 degrees, the arc transition animates the circle rotation into place.
        firstCircle.setRotation(350);
        firstCircle.setVisibility(View.VISIBLE);
        secondCircle.setVisibility(View.VISIBLE);
        iconCircle.setVisibility(View.VISIBLE);
        iconHider.setVisibility(View.VISIBLE);
        iconHider.setLayoutParams(hiderParams);
    }

    private i.c_2 dismissListener = new i.c_2() {
        @Override
        public void e(i transition) {
        }

        @Override
        public void b(i transition) {
            dismissAndSubmit();
        }

        @Override
        public void a(i transition) {
            dismissAndSubmit();
        }

        @Override
        public void c(i transition) {
        }

        @Override
        public void d(i transition) {
        }
    };

    private void addRotatingCircles(l l) {
        // Sets the full arc so the arc transition draws it in.
        secondCircle.setAngle(360);

        g arc = new g();
        arc.a(480);
        arc.b(firstCircle);
        arc.b(secondCircle);
        arc.b(0L);
        arc.a(new LinearInterpolator());

        com.transitionseverywhere.d_2 fadeInCircle = new d_2(1);
        fadeInCircle.b(secondCircle);
        fadeInCircle.a(160);
        fadeInCircle.b(320);
        fadeInCircle.a(new LinearInterpolator());

        l.b(fadeInCircle);
        l.b(arc);
    }

    private void addHiderFade(l l) {
        com.transitionseverywhere.b_2 iconHiderFadeOut = new com.transitionseverywhere.b_2();
        iconHiderFadeOut.b(iconHider);
        iconHiderFadeOut.a(440);
        iconHiderFadeOut.b(320);
        iconHiderFadeOut.a(new LinearInterpolator());
        l.b(iconHiderFadeOut);
    }

    private void dismissAnimated(final i.c_2 listener, int delay) {
        d_2 cardBackFade = new d_2(2);
        cardBackFade.a(cardView, true);
        cardBackFade.a(100);
        cardBackFade.a(new android.support.v4.view.b.a_2());

        // Card dissolve
        com.transitionseverywhere.a.a_2 scaleScene = new com.transitionseverywhere.a.a_2(0.2f);
        scaleScene.b(cardView);
        scaleScene.a(400);
        scaleScene.a(new AnticipateInterpolator());

        d_2 zoomSlide = new d_2(2);
        zoomSlide.a(400);
        scaleScene.a(new AccelerateInterpolator());

        l changes = new l();
        changes.a(0);
        changes.d(delay);
        changes.b(scaleScene);
        changes.b(cardBackFade);
        changes.b(zoomSlide);
        changes.c(listener);

        j.a(rootLayout, changes);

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

        // A button already GONE (rating 4 layout) stays GONE, so the layout does not change shape
        // during the exit.
        sendFeedbackButton.setVisibility(sendFeedbackButton.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
        feedbackField.setVisibility(View.INVISIBLE);
        feedbackFrame.setVisibility(View.INVISIBLE);
        googlePlayButton.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);

        setListVisibility(activeStars, View.INVISIBLE);
        setListVisibility(passiveStars, View.INVISIBLE);
    }

    private void setListVisibility(List<View> views, int visibility) {
        setVisibilityUpTo(views, views.size(), visibility);
    }

    private void setVisibilityRange(List<View> views, int start, int end, int visibility) {
        for (int i = start; i < end; i++) {
            views.get(i).setVisibility(visibility);
        }
    }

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

    private void addTransitionTargets(List<View> views, i transition) {
        for (View view : views) {
            transition.b(view);
        }
    }

    /**
     * Start blinking cursor in feedback field, if required.
     */
    private void startBlink() {
        if (blinkHandler == null) {
            blinkHandler = new Handler();
        } else {
            // Removes any pending blink first so repeated calls never run two blink loops.
            stopBlink();
        }
        blinkHandler.postDelayed(blinkRunnable, 500);
    }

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
            // Blinking reschedules itself every 500 ms only while the feedback field is visible.
            if (feedbackField.getVisibility() == View.VISIBLE) {
                blinkHandler.postDelayed(this, 500);
            }
        }
    };

    private boolean shouldShowCursor() {
        // The fake cursor shows only while the real field has no focus, no animation is running
        // and a rating below 4 is shown.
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
        // Start and end are both 1, so the evaluator ignores them and builds the value from the
        // fraction alone.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.0f);
        pulseAnimator.setDuration(2000);
        pulseAnimator.setEvaluator(new FloatEvaluator() {
            @Override
            public Float evaluate(float fraction, Number startValue, Number endValue) {
                // Triangle wave: fraction 0..0.5 rises, 0.5..1 falls back. Example: scale 0.1 at
                // fraction 0.5 gives 1 + 2*0.5*0.1 = 1.1, the peak scale.
                if (fraction > 1f) {
                    fraction = 0f;
                } else if (fraction > 0.5) {
                    fraction = 1f - fraction;
                }
                return 1f + 2f * fraction * scale;
            }
        });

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
                    // After the pulse stops, the second view stays visible only when rating 4 is
                    // selected.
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
                // Checked on every frame so an update that arrives after stopPulse does not move
                // the views again.
                if (!pulseStopped) {
                    float value = (Float) animation.getAnimatedValue();
                    who.setScaleX(value);
                    who.setScaleY(value);
                    if (andAlpha) {
                        second.setScaleX(value);
                        second.setScaleY(value);
                        // Maps the scale back to alpha: 1.0 gives 0 and the peak 1 + scale gives
                        // 1, so the second view is fully opaque at the top of the pulse.
                        float fraction = (value - 1f) / 2f / scale * 2f;
                        d.a.a_2.a("Fraction %s", Float.valueOf(fraction));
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
        // The flag is set before end() so update callbacks fired by end() leave the scale alone;
        // the end and cancel listeners then reset it to 1.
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
        who.setScaleX(1);
        who.setScaleY(1);
    }

    /**
     * Show rating.
     *
     * @param v which was clicked
     */
    private void onStarClicked(View v) {
        busy = true;
        hasRated = true;
        // Hides the keyboard so the layout change after the rating is not squeezed by it.
        KeyboardUtils.hide(feedbackField);
        int rating = ((Integer) v.getTag()).intValue();
        // Clicking the rating already shown does nothing; the listener gets only changes.
        if (rating != currentRating) {
            // Tags 0..4 come from bindViews; any other value means a star was tagged wrongly.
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
        // Callbacks stop before the dialog closes, so no blink or pulse runs against removed
        // views.
        super.b();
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
        if (listener != null) {
            listener.onComplete();
        }
        // Falls back to the web store page when no app handles the market scheme.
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
        // Trimmed text is kept until the thanks animation finishes; then notifyFeedback delivers
        // it.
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
            // Does nothing when the saved preference has showing turned off, so appPackage is set
            // only when the dialog is shown.
            super.a(fm, "rate_us_dialog");
        }
    }

    public boolean isDismissable() {
        return canDismiss;
    }

    @Override
    public Dialog a(Bundle savedInstanceState) {
        return new android.support.v7.app.l(getContext(), d()) {
            @Override
            public void onBackPressed() {
                // Back follows the same rule as an outside tap: ignored until canDismiss is set.
                if (RateUsDialog.this.isDismissable()) {
                    RateUsDialog.this.dismissDialog(true);
                }
            }
        };
    }

    /**
     * Close transition end listener common implementation.
     */
    private void onCloseTransitionEnd(i.c_2 sender) {
        // The listener removes itself from the current transition, so each close transition
        // reports its end once.
        if (currentTransition != null) {
            currentTransition.d(sender);
        }

        busy = false;

        // During the intro the dialog cannot yet be dismissed by an outside tap, the close button
        // or Back.
        if (!initialState) {
            canDismiss = true;
        }

        // The idle pulse on the last star runs only after the intro and before any rating.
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
     * in case the user has rated.
     */
    private void autoDismissSoon() {
        dismissAnimated(new i.c_2() {
            @Override
            public void e(i transition) {
            }

            @Override
            public void b(i transition) {
                if (isAdded()) {
                    // Notifies the listener of a cancel, because after a rating the user left
                    // without submitting feedback.
                    dismissDialog(true);
                }
            }

            @Override
            public void a(i transition) {
                if (isAdded()) {
                    dismissDialog(true);
                }
            }

            @Override
            public void c(i transition) {
            }

            @Override
            public void d(i transition) {
            }
        }, 750);
    }
    
    private void dismissAndSubmit() {
        dismissAnimated(new i.c_2() {
            @Override
            public void e(i transition) {
            }

            @Override
            public void b(i transition) {
                // isAdded guards against dismissing a fragment that has already left its manager;
                // the feedback is delivered either way.
                if (isAdded()) {
                    dismissDialog(false);
                }
                notifyFeedback();
            }

            @Override
            public void a(i transition) {
                if (isAdded()) {
                    dismissDialog(false);
                }
                notifyFeedback();
            }

            @Override
            public void c(i transition) {
            }

            @Override
            public void d(i transition) {
            }
        }, 1500);
    }

    private void notifyDismissed() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void notifyFeedback() {
        if (listener != null) {
            listener.onFeedback(feedbackText);
        }
    }
}
