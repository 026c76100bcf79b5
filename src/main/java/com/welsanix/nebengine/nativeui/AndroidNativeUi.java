/*
 * Implements NativeUi on Android with dialogs, store and social links, sharing and email intents,
 * and network and installed-package checks. Each UI action is wrapped in a Runnable and posted to
 * a Handler, so dialogs and activity launches run on the thread that created this object. The
 * connectivity and package queries run directly on the caller's thread and return at once. Button
 * callbacks reach the game through ClickListener instances, any of which may be null.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import java.util.List;

public class AndroidNativeUi implements NativeUi {

    private final Activity androidApplication;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this object must
     * be created on the Android main thread for posted work to run there.
     */
    private final Handler uiThread = new Handler();

    public AndroidNativeUi(final Activity androidApplication) {
        this.androidApplication = androidApplication;
    }

    public boolean isOnline() {
        boolean connected = false;
        // ConnectivityManager may be absent, hence the null check; having no active network also
        // counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) androidApplication
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
            // A "connecting" state counts as online, so a link still being set up reports true.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                connected = true;
            }
        }
        return connected;
    }

    public void showAlertBox(final String title, final String message,
            final String buttonText) {
        // Delegates with a null listener, which the neutral click handler tolerates.
        showAlertBox(title, message, buttonText, null);
    }

    public void showAlertBox(final String title, final String message,
            final String buttonText, final ClickListener neutralListener) {
        // The dialog is built inside the posted Runnable, so callers on other threads never touch
        // Android views directly.
        uiThread.post(new Runnable() {
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(androidApplication);
                // Clicking the single button dismisses the dialog and also runs the listener when
                // one is given.
                dialog.setTitle(title).setMessage(message)
                        .setNeutralButton(buttonText, new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (neutralListener != null) {
                                    neutralListener.onClick();
                                }
                            }
                        }).create()
                        .show();
            }
        });
    }

    public void showQuestionBox(final String title, final String message,
            final String positiveButtonText, final String negativeButtonText,
            final String neutralButtonText,
            final ClickListener positiveListener,
            final ClickListener negativeListener,
            final ClickListener neutralListener) {
        uiThread.post(new Runnable() {
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        androidApplication);
                dialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveButtonText,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        if (positiveListener != null) {
                                            positiveListener.onClick();
                                        }
                                    }
                                });

                // The neutral button is optional: a null label leaves it out and gives a
                // two-button dialog.
                if (neutralButtonText != null) {
                    dialog.setNeutralButton(neutralButtonText,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    if (neutralListener != null) {
                                        neutralListener.onClick();
                                    }
                                }
                            });
                }
                // Each listener is null-checked, so passing null makes that button only close the
                // dialog.
                dialog.setNegativeButton(negativeButtonText,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (negativeListener != null) {
                                    negativeListener.onClick();
                                }
                            }
                        });
                dialog.create().show();
            }
        });
    }

    public void followTwitter() {
        uiThread.post(new Runnable() {
            public void run() {
                final String url = "https://twitter.com/home?status=https://play.google.com/store/apps/details?id=com.samplestudio.masterbubble";
                Intent tweetIntent = new Intent(Intent.ACTION_VIEW);
                // Sends the URL as ACTION_VIEW data, so the system picks a browser or app that can
                // show it.
                tweetIntent.setData(Uri.parse(url));
                androidApplication.startActivity(tweetIntent);
            }
        });
    }

    public void email(final String appName) {
        uiThread.post(new Runnable() {
            public void run() {
                final String email = "support@samplestudio.example";
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects an array of addresses, hence the single-element array.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback");
                emailIntent.setType("text/plain");
                // createChooser makes the system show an app picker titled "Email" instead of
                // going straight to a default app.
                androidApplication.startActivity(Intent.createChooser(emailIntent, "Email"));
            }
        });
    }

    public void openGooglePlay(final String packageName) {
        uiThread.post(new Runnable() {
            public void run() {
                try {
                    // The market: scheme opens the store app. If no activity handles it, the
                    // ActivityNotFoundException leads to the web address below with the same
                    // package id.
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    public void openGooglePlayMoreGames() {
        uiThread.post(new Runnable() {
            public void run() {
                final String name = "Sample Studio";
                try {
                    // Uses the same two-step approach as openGooglePlay: it searches by publisher
                    // name in the store app first, then on the web if that fails.
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + name)));
                } catch (ActivityNotFoundException anfe) {
                    androidApplication.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:" + name)));
                }
            }
        });
    }

    public void share() {
        uiThread.post(new Runnable() {
            public void run() {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                final String shareBody = "I'm playing 'Power Flow' and i like it. You should try it too. Download from Google Play http://link.samplestudio.example/powerflow";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out 'Power Flow' game");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser lets the user pick which app receives the subject and text.
                androidApplication.startActivity(Intent.createChooser(sharingIntent, "Share via"));

            }
        });
    }

    @Override
    public boolean isPackageInstalled(final String packageName) {
        final PackageManager pm = androidApplication.getPackageManager();
        try {
            // Only the thrown NameNotFoundException matters here; the returned info is discarded,
            // and GET_ACTIVITIES only sets how much is fetched.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAnyOtherPackageInstaled(final String packageName, final String prefix) {
        boolean result = false;
        final PackageManager pm = androidApplication.getPackageManager();
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for(PackageInfo info : packages) {
               // A prefix match counts only when it is not packageName itself. The loop does not
               // stop at the first hit, but the result stays true once set.
               if (info.packageName.startsWith(prefix) && !info.packageName.equals(packageName)) {
                   result = true;
               }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
