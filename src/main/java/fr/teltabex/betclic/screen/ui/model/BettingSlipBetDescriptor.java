package fr.teltabex.betclic.screen.ui.model;

import fr.teltabex.betclic.screen.bettingslip.query.AdvancedContinuousQueryController;

/**
 * Wrapper class containing a BettingSlipBetBean together with its live flag
 * and its continuous query controller.
 */
public class BettingSlipBetDescriptor {

	private boolean live;
	/**
	 * Stores the bean reference given to it, with no copy.
	 */
	private BettingSlipBetBean bettingSlipBetBean;
	/**
	 * Only holds a reference to the controller. Nothing here starts or stops it.
	 */
	private AdvancedContinuousQueryController continuousQueryController;

	/**
	 * @param isLive
	 *            the isLive to set
	 */
	public void setLive(boolean isLive) {
		live = isLive;
	}

	/**
	 * @return the bettingSlipBetBean
	 */
	public BettingSlipBetBean getBettingSlipBetBean() {
		return bettingSlipBetBean;
	}

	/**
	 * @param bettingSlipBetBean
	 *            the bettingSlipBetBean to set
	 */
	public void setBettingSlipBetBean(BettingSlipBetBean bettingSlipBetBean) {
		this.bettingSlipBetBean = bettingSlipBetBean;
	}

	/**
	 * @return the continuousQueryController
	 */
	public AdvancedContinuousQueryController getContinuousQueryController() {
		return continuousQueryController;
	}

	/**
	 * @param continuousQueryController
	 *            the continuousQueryController to set
	 */
	public void setContinuousQueryController(AdvancedContinuousQueryController continuousQueryController) {
		this.continuousQueryController = continuousQueryController;
	}

	@Override
	public String toString() {
		// Includes the full toString of both the bean and the controller.
		return "BettingSlipBetDescriptor [isLive=" + live + ", bettingSlipBetBean=" + bettingSlipBetBean + ", continuousQueryController=" + continuousQueryController + "]";
	}

}
