/*
 * Click handler for the secret-question screen. It validates the trimmed answer and, only when it
 * is valid, shows the waiting view and then submits that answer over the activity's client
 * channel.
 */
package fr.teltabex.betclic.authentication.screen;

import android.util.Log;
import android.view.View;

class SecretQuestionAnswerClickListener implements View.OnClickListener {
    final SecretQuestionAnswerActivity activity;

    SecretQuestionAnswerClickListener(SecretQuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("secretQuestionAnswer", "submit secret question answer");
        if (activity.validateAnswer(activity.answerField.getText().toString().trim())) {
            // The waiting view is made visible before the submit call so it appears while the
            // request is pending.
            activity.waitingView.setVisibility(View.VISIBLE);
            activity.submitAnswer(activity.getClientChannel(), activity.answerField.getText().toString().trim());
        }
    }

}
