/*
 * Intent with no extras whose only content is the fixed action string set by its constructor.
 */
package fr.teltabex.betclic.application;

import android.content.Intent;

public class GlobalSettingChangeIntent extends Intent {

    public GlobalSettingChangeIntent() {
        super("fr.teltabex.betclic.application.GlobalSettingChangeIntent");
    }


}
