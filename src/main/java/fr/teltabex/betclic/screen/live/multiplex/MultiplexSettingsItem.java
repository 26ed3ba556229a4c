/*
 * Row in the multiplex settings list; isSport picks sport or competition-phase display.
 */
package fr.teltabex.betclic.screen.live.multiplex;

public interface MultiplexSettingsItem {

    boolean isSport();

}
