/*
 * Base activity that makes its window fullscreen with no title bar, and offers static helpers that
 * rescale layouts from a 1280x800 reference screen to the actual one. LayoutScanner passes each
 * direct child of a group to GTE, and GTE calls LayoutScanner again for plain FrameLayout
 * children, so a tree of FrameLayouts is scaled top-down. All scaling divides by the Ref values
 * and multiplies by Prac_width and Prac_height. Those start at 0 and are not assigned here, so
 * they must be set before scaling or every size becomes 0. It also offers helpers that detach
 * drawables from a view tree.
 */
package com.sj.catalogviewer.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;

@SuppressWarnings({"unused", "deprecation"})
public class MRAActivity extends Activity {
    // Reference design size. Every Size, Coord and Points helper divides by these values, so they
    // must stay non-zero.
    public static int Ref_width = 1280;
    public static int Ref_height = 800;
    public static float Ref_density = 160.0f;

    // Actual screen size that the scaling targets.
    public static int Prac_width = 0;
    public static int Prac_height = 0;
    public static float Prac_density = 0;

    public static Animation toSmallAnimation;

    public static int FirstOpen = 0;

    // Holds the Resources of the most recently created instance.
    private static Resources res = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A window feature must be requested before any content view is set, so subclasses should
        // call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (FirstOpen == 0) {
        }
    }

    public void UpdatedInterface() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Reads the internal status_bar_height dimension via reflection
    public static int getStatusBarHeight(Context con) {
        int statusBarHeight = 0;
        try {
            // Reads the resource id from the internal dimen class and then resolves it to pixels.
            // Any failure along the way is printed and the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int y = Integer.parseInt(field.get(o).toString());
            statusBarHeight = con.getResources().getDimensionPixelSize(y);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return statusBarHeight;
    }


    // Recursively clears drawables and their callbacks. An ImageView loses its image and
    // background, a ViewGroup recurses into its children before clearing its own background, and
    // any other TextView only loses its background.
    public void unbindDrawablesAll(View view) {
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
            // The cast expects a BitmapDrawable; a null drawable passes the cast and is skipped.
            BitmapDrawable ib = (BitmapDrawable) iv.getDrawable();
            if (ib != null) {
                ib.setCallback(null);
            }
            iv.invalidate();
            iv.setImageBitmap(null);
            iv.setImageDrawable(null);
            if (view.getBackground() != null) {

                iv.getBackground().setCallback(null);
            }
            iv.setBackgroundDrawable(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawablesAll(((ViewGroup) view).getChildAt(i));
            }

            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            view.setBackgroundDrawable(null);
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.removeCallbacks(null);
            tv.setBackgroundDrawable(null);
        }
    }

    public void unbindDrawablesBG(View view) {
        // A null view is ignored.
        if (view != null) {
            view.setBackgroundDrawable(null);

        }
    }


    // Only direct children are visited here. Deeper levels are reached only through GTE for views
    // whose class is exactly FrameLayout.
    public static void LayoutScanner(View layoutViews) {
        if (layoutViews instanceof ViewGroup) {
            View[] LayoutView = new View[((ViewGroup) layoutViews)
                    .getChildCount()];
            for (int i = 0; i < ((ViewGroup) layoutViews).getChildCount(); i++) {
                View v = ((ViewGroup) layoutViews).getChildAt(i);
                LayoutView[i] = v;
                GTE(v);
            }
        }
    }

    // Scales a view's size, margins and text from the reference resolution to the actual one
    public static void GTE(View view) {
        // The cast requires the view's parent to be a FrameLayout; other layout params throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT (negative) are kept as they are.
        layoutParams.width = layoutParams.width < 0 ? layoutParams.width : SizeW(layoutParams.width);
        layoutParams.height = layoutParams.height < 0 ? layoutParams.height : SizeH(layoutParams.height);
        // Example: with Prac_width 1920, a left margin of 100 becomes 100*1920/1280 = 150.
        layoutParams.leftMargin = CoordX(layoutParams.leftMargin);
        layoutParams.topMargin = CoordY(layoutParams.topMargin);
        // The class must match exactly, so subclasses of FrameLayout or TextView are neither
        // recursed into nor text-scaled.
        if (view.getClass() == FrameLayout.class) {
            LayoutScanner(view);
        } else if (view.getClass() == TextView.class
                || view.getClass() == EditText.class
                || view.getClass() == Button.class) {

            TextView textview = (TextView) view;
            float TextSize = textview.getTextSize();
            float scaledDensity = textview.getResources().getDisplayMetrics().scaledDensity;
            // getTextSize returns pixels and setTextSize(float) takes sp, so PointsH divides by
            // scaledDensity. Example: 32 px with Prac_height 1200 and scaledDensity 2 gives
            // 32*1200/800/2 = 24 sp, which is 48 px.
            textview.setTextSize(PointsH(TextSize, scaledDensity));
            float textX = textview.getPaint().measureText(
                    textview.getText().toString());
            // The measured width comes from the paint after the resize above.
            if (textX > layoutParams.height) {
                textview.setTextSize(PointsH(TextSize, scaledDensity));
            }
        } else if (view.getClass() == ToggleButton.class) {
            ToggleButton toggleButton = (ToggleButton) view;
            float TextSize = toggleButton.getTextSize();
            float scaledDensity = toggleButton.getResources().getDisplayMetrics().scaledDensity;
            toggleButton.setTextSize(PointsH(TextSize, scaledDensity));
            float textX = toggleButton.getPaint().measureText(
                    toggleButton.getText().toString());
            if (textX > layoutParams.height) {
                // A ToggleButton whose label is wider than its scaled height gets half the scaled
                // size.
                toggleButton.setTextSize(PointsH(TextSize, scaledDensity) / 2);
            }

        }
        // Reapplies the params so the new size and margins take effect.
        view.setLayoutParams(layoutParams);
    }

    public static int SizeW(int size) {
        // Multiplies before dividing to keep integer precision. Example: 640*1920/1280 = 960.
        return size * Prac_width / Ref_width;
    }

    public static int SizeH(int size) {
        // Same as SizeW but on the vertical axis. Example: 400 with Prac_height 1200 gives
        // 400*1200/800 = 600.
        return size * Prac_height / Ref_height;
    }

    public static int CoordX(int coord) {
        return coord * Prac_width / Ref_width;
    }

    public static int CoordY(int coord) {
        return coord * Prac_height / Ref_height;
    }

    public static float PointsW(float points, float scaledDensity) {
        // Float version of SizeW that also converts pixels to sp by dividing by scaledDensity.
        return points * Prac_width / Ref_width / scaledDensity;
    }

    public static float PointsH(float points, float scaledDensity) {
        return points * Prac_height / Ref_height / scaledDensity;
    }

    public static int MRA_pxTosp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest integer for positive values. Example:
        // 45 px at scale 2 gives 22.5 + 0.5, which is 23 sp.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int MRA_spTopx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of MRA_pxTosp, rounded the same way. Example: 15 sp at scale 1.5 gives 22.5 +
        // 0.5, which is 23 px.
        return (int) (spValue * fontScale + 0.5f);
    }
}
