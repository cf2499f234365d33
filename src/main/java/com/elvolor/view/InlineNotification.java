/*
 * Shows one message panel at a time that slides in from the top of rootView: intro steps, hint
 * steps, release notes or rating questions. Each show method records a state code, then hands a
 * content-filling Runnable to switchContent, which either swaps from the current message or slides
 * the panel in, and animates the wallpaper view. Buttons chain steps by calling the next show
 * method, and hide resets the code to 0. saveState stores the code so the constructor can reopen
 * that message. On a fresh start the constructor instead uses the launch count and preference
 * flags to post a delayed intro, release notes or rating question.
 */
package com.elvolor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.rk.elvolor.R;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.dialog.DialogButtons;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AppUtils;

public class InlineNotification {
    final WallpaperView wallpaperView;
    /**
     * Created on the constructing thread, so the delayed show calls run on that thread's Looper.
     */
    final Handler handler;
    /**
     * Durations come from integer resources: the short one for sliding out, the medium one for
     * sliding in.
     */
    private final long shortAnimTime;
    private final long mediumAnimTime;
    private final View rootView;
    private final TextView messageText;
    private final View buttonPanel;
    private final Context context;
    /**
     * Code of the message on screen: 0 none, 1 to 3 rating questions, 4 to 6 intro, 7 to 9 hints,
     * 10 release notes.
     */
    private int state;

    AppConfig preferences;


    public InlineNotification(WallpaperView wallpaperView, View rootView, Bundle savedInstanceState) {
        // Must come first, because preferences is read further down in this constructor.
        AppComponents.getInlineNotificationComponent().inject(this);

        this.handler = new Handler();
        this.context = rootView.getContext();
        this.rootView = rootView;
        this.wallpaperView = wallpaperView;
        messageText = (TextView) rootView.findViewById(R.id.inline_notification_text);
        // Lets links in the HTML-formatted messages be tapped.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
        messageText.setLinksClickable(true);
        buttonPanel = rootView.findViewById(R.id.buttonPanel);
        mediumAnimTime = context.getResources().getInteger(
                R.integer.config_quickerMediumAnimTime);
        shortAnimTime = context.getResources().getInteger(
                R.integer.config_quickerShortAnimTime);

        // A restored instance reopens its saved message instead of counting a launch.
        if (null != savedInstanceState) {
            state = savedInstanceState.getInt("State-InlineNotification-notification", 0);
        } else {
            // The returned count picks the branch: 1 posts the intro, and any other value posts
            // release notes while isRatingNotified is false.
            int launchCount = preferences.incrementAppLaunchCount();
            //Display introduction for first ever launch
            if (1 == launchCount) {
                // Setting the flag here keeps the release-notes branch from being taken while it
                // stays set.
                preferences.setRatingNotified(true);
                postShowIntroStep1(1000);
            }
            //Display release notes if they were not shown yet
            else if (!preferences.isRatingNotified()) {
                preferences.setRatingNotified(true);
                postShowReleaseNotes(1000);
            }
        }
        //Without a restored notification, check whether to ask for a rating
        if (0 == state) {
            // Example: with at least six launches, more than three days past the stored launch
            // time and no rating asked, the enjoying question is posted; a fresh start that posted
            // intro or notes also gets here with state 0.
            maybeShowPrompt();
        } else {
            // A code outside 1 to 10 shows nothing.
            switch (state) {
                case 1:
                    showEnjoyingQuestion();
                    break;
                case 2:
                    showRateQuestion();
                    break;
                case 3:
                    showFeedbackQuestion();
                    break;
                case 4:
                    showIntroStep1();
                    break;
                case 5:
                    showIntroStep2();
                    break;
                case 6:
                    showIntroStep3();
                    break;
                case 7:
                    showHintStep1();
                    break;
                case 8:
                    showHintStep2();
                    break;
                case 9:
                    showHintStep3();
                    break;
                case 10:
                    showReleaseNotes();
                    break;
            }

        }
    }

    public void saveState(Bundle outState) {
        // Only the code is kept; the show method rebuilds text and buttons when restoring.
        outState.putInt("State-InlineNotification-notification", state);
    }

    public void maybeShowPrompt() {
        // 3 * 24 * 3600 * 1000 is 259,200,000 ms, three days, which fits in an int.
        if (!preferences.isRatingAsked() && 5 < preferences.getAppLaunchCount()
                && 3 * 24 * 3600 * 1000 < (System.currentTimeMillis() - preferences.getAppLaunchTime())) {
            postShowEnjoyingQuestion(1500);
        }
    }

    /**
     * Each post method runs its show method on the handler's thread after delay milliseconds.
     */
    public void postShowIntroStep1(long delay) {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showIntroStep1();
                                }
                            }
                , delay);
    }

    public void postShowReleaseNotes(long delay) {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showReleaseNotes();
                                }
                            }
                , delay);
    }

    public void postShowEnjoyingQuestion(long delay) {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showEnjoyingQuestion();
                                }
                            }
                , delay
        );
    }

    public void postShowHintStep1(long delay) {
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showHintStep1();
                                }
                            }
                , delay
        );
    }

    public void hide() {
        // Reset before animating, so saving state during or after hiding stores 0.
        state = 0;
        if (isVisible()) {
            // Only a visible panel slides up by its height and fades out; it becomes INVISIBLE
            // when the slide ends.
            rootView.animate()
                    .translationY(-rootView.getHeight())
                    .alpha(0f)
                    .setDuration(shortAnimTime)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            rootView.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
        // The wallpaper spin runs even when the panel was already hidden.
        wallpaperView.animateSpin(250L, true);
    }

    public boolean isVisible() {
        return View.VISIBLE == rootView.getVisibility();
    }

    private void showWithAnimation(final Runnable action) {
        // Content is filled before the panel appears, so the previous message never shows.
        action.run();
        final int windowHeight = rootView.getHeight();
        // Starts one panel height above its place and transparent, then slides down and fades in.
        rootView.setTranslationY(-windowHeight);
        rootView.setAlpha(0.0f);
        rootView.setVisibility(View.VISIBLE);
        // Clearing the listener matters: the view's animator keeps the one set by hide, whose end
        // callback would otherwise make the panel INVISIBLE after this slide-in.
        rootView.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(mediumAnimTime)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();

    }

    /**
     * The panel slides up from its current offset and fades out over the short duration, action
     * swaps the content at that point, then the panel slides down from one height above and fades
     * in over the medium duration.
     */
    private void animateSwap(final Runnable action) {
        //Out animation
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        // Starting from the current translationY avoids a jump if an earlier animation left the
        // panel part way.
        ObjectAnimator shiftUp = ObjectAnimator.ofFloat(rootView, "translationY", rootView.getTranslationY(), -rootView.getHeight());
        AnimatorSet outAnim = new AnimatorSet();
        outAnim.setDuration(shortAnimTime).setInterpolator(new AccelerateInterpolator());
        outAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs while the panel is fully hidden, so text and buttons change out of sight.
                action.run();
            }
        });
        outAnim.playTogether(fadeOut, shiftUp);
        //In animation
        ObjectAnimator shiftDown = ObjectAnimator.ofFloat(rootView, "translationY", -rootView.getHeight(), 0);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        AnimatorSet inAnim = new AnimatorSet();
        inAnim.setDuration(mediumAnimTime).setInterpolator(new DecelerateInterpolator());
        inAnim.playTogether(shiftDown, fadeIn);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(outAnim, inAnim);
        animSet.start();
    }

    /**
     * A visible panel swaps content while the wallpaper spins; a hidden one slides in while the
     * wallpaper scales.
     */
    private void switchContent(Runnable action) {
        if (isVisible()) {
            animateSwap(action);
            wallpaperView.animateSpin(250L, true);
        } else {
            showWithAnimation(action);
            wallpaperView.animateScale(250L);
        }
    }

    public void showEnjoyingQuestion() {
        // Marking it asked first stops maybeShowPrompt from posting the question again.
        preferences.setRatingAsked(true);
        state = 1;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(R.string.question_enjoying);
                // Yes leads to the rate question, no to the feedback question.
                DialogButtons.setTwoButtons(buttonPanel,
                        context.getString(R.string.yes_exclamation), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showRateQuestion();
                            }
                        },
                        context.getString(R.string.not_really), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showFeedbackQuestion();
                            }
                        });
                // Tapping the panel itself dismisses it.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });


    }

    public void showRateQuestion() {
        // Set here too, so a restored or directly shown rate question also counts as asked.
        preferences.setRatingAsked(true);
        state = 2;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(R.string.question_rate_app);
                DialogButtons.setTwoButtons(buttonPanel,
                        context.getString(R.string.rate), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the listing, then hides; the other button only hides.
                                AppUtils.openStoreListing(context);
                                hide();
                            }
                        },
                        context.getString(R.string.no_thanks), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showFeedbackQuestion() {
        preferences.setRatingAsked(true);
        state = 3;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(R.string.question_feedback);
                DialogButtons.setTwoButtons(buttonPanel,
                        context.getString(R.string.give_feedback), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Starts feedback, then hides the panel.
                                AppUtils.sendFeedback(context);
                                hide();
                            }
                        },
                        context.getString(R.string.no_thanks), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showIntroStep1() {
        state = 4;
        switchContent(new Runnable() {
            @Override
            public void run() {
                // Intro steps chain from state 4 to 5 to 6 through their buttons; the last button
                // only hides.
                messageText.setText(getFormattedText(R.string.notification_intro_1));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.next), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showIntroStep2();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showIntroStep2() {
        state = 5;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(getFormattedText(R.string.notification_intro_2));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.next), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showIntroStep3();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showIntroStep3() {
        state = 6;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(getFormattedText(R.string.notification_intro_3));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.got_it), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showReleaseNotes() {
        state = 10;
        switchContent(new Runnable() {
            @Override
            public void run() {
                // The installed version name fills the release-notes string's format argument.
                String version = AppUtils.getVersionInfo(context).versionName;
                messageText.setText(getFormattedText(R.string.release_notes, version));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.got_it), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showHintStep1() {
        state = 7;
        switchContent(new Runnable() {
            @Override
            public void run() {
                // Hint steps chain from state 7 to 8 to 9 through their buttons.
                messageText.setText(getFormattedText(R.string.notification_hint_1));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.next), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showHintStep2();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });

            }
        });
    }

    public void showHintStep2() {
        state = 8;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(getFormattedText(R.string.notification_hint_2));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.next), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showHintStep3();
                            }
                        });
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                    }
                });
            }
        });
    }

    public void showHintStep3() {
        state = 9;
        switchContent(new Runnable() {
            @Override
            public void run() {
                messageText.setText(getFormattedText(R.string.notification_hint_3));
                DialogButtons.setOkButton(buttonPanel,
                        context.getString(R.string.got_it), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                            }
                        });
                // The last hint clears the panel tap handler, so only its button dismisses it.
                rootView.setOnClickListener(null);
            }
        });
    }

    private CharSequence getFormattedText(int resId, Object... formatArgs) {
        // Format arguments are filled into the string resource first, then the result is parsed as
        // HTML so its links and styling show.
        return Html.fromHtml(context.getString(resId, formatArgs));
    }
}
