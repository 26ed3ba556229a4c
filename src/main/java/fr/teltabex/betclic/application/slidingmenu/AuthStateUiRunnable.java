package fr.teltabex.betclic.application.slidingmenu;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

class AuthStateUiRunnable implements Runnable {
    final MenuAuthStateReceiver receiver;
    private final AuthenticationManager.AuthenticationState state;
    private final GlobalSettingsManager.AppVersion version;

    AuthStateUiRunnable(MenuAuthStateReceiver receiver, GlobalSettingsManager.AppVersion version, AuthenticationManager.AuthenticationState state) {
        this.receiver = receiver;
        this.version = version;
        this.state = state;
    }

    @Override
    public void run() {
        receiver.menu.bindViewWithConfiguration(version, state);
    }
}
