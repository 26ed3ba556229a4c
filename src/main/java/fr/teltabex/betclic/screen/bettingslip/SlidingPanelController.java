package fr.teltabex.betclic.screen.bettingslip;

/**
 * Slide panel interface definition.
 */
public interface SlidingPanelController {
    /**
     * Open handler.
     */
    void open();

    /**
     * Close handler.
     */
    void close();

    /**
     * Panel opening state.
     * 
     * @return {@link Boolean#TRUE} if panel opened, {@link Boolean#FALSE} else.
     */
    boolean isOpen();
}
