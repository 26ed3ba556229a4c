/*
 * Builds the multiplex tutorial dialog. The inflated layout gets a rotating phone icon and a
 * tutorial text with a colored span. A tap anywhere on its content closes the dialog through
 * DismissClickListener, and touching outside or pressing back cancels it.
 */
package fr.teltabex.betclic.screen.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import fr.teltabex.betclic.R;

public class CustomDialog extends Dialog
{
    public CustomDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Holds only the context; each create() call inflates a fresh layout and returns a new dialog.
     */
    static public class Builder
    {

        private final Context context;

        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public CustomDialog create()
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // Inflated with no root, so the layout is attached only when setContentView is called
            // below.
            View layout = inflater.inflate(R.layout.custom_multiplex_tutorial, null);

            // Start the animation of the icon
            Animation animation = AnimationUtils.loadAnimation(context, R.drawable.multiplex_icon_rotation);
            ImageView imageViewPhoneAnimatedIcon = (ImageView) layout.findViewById(R.id.tutorial_multiplex_icon_phone);
            // The animation starts on the detached view before the dialog is shown.
            imageViewPhoneAnimatedIcon.startAnimation(animation);

            // The green style on the second tutorial text
            TextView tutorialMultiplexText = (TextView) layout.findViewById(R.id.tutorial_multiplex_text);
            String firstText = context.getResources().getString(R.string.tutorial_multiplex_first_text);
            String secondText = context.getResources().getString(R.string.tutorial_multiplex_second_text);
            // The format builds "first <font color=...>second</font> !", putting the color
            // resource value into the font tag's color attribute and ending the text with "!".
            @SuppressWarnings("deprecation")
            Spanned text = Html.fromHtml(String.format("%s <font color='%s'>%s</font> %s", firstText, context.getResources().getColor(
                    R.color.multiplex_tutorial_green_text), secondText, "!"));
            tutorialMultiplexText.setText(text);

            // Dismiss dialog on click
            layout.findViewById(R.id.custom_dialog_content).setOnClickListener(new DismissClickListener(this, dialog));

            dialog.setContentView(layout);
            // Setting both flags lets the back key and taps outside the window close the dialog,
            // as well as the content click above.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }
    }
}
