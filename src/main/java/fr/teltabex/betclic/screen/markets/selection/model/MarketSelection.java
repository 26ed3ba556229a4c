package fr.teltabex.betclic.screen.markets.selection.model;

/**
 * Plain holder. Every field is boxed and stays null until its setter runs, so callers must check
 * before unboxing.
 */
public class MarketSelection {

    /** The display position of the selection. */
    private Integer position;
    
    /** The market id. */
    private Integer marketId;
    /** The selection identifier. */
    private String  code;
    /** The spreadable display order. */
    private Integer order;
    /** Whether the selection is a favorite. */
    private Boolean favorite;
    /** Runtime total numbers of strategic selection. */
    private Integer count;

    /** The displayed label */
    private String  label;
    /** The runtime or required current odds */
    private Float   odds;

    /**
     * Gets the display position.
     *
     * @return the display position.
     */
    public Integer getPosition() {
		// Null if never set.
		return position;
	}

    /**
     * Sets the display position.
     *
     * @param aPosition the new display position.
     */
	public void setPosition(final Integer aPosition) {
		this.position = aPosition;
	}
	
    /**
     * Gets the market id.
     *
     * @return the market id.
     */
    public Integer getMarketId() {
        return marketId;
    }

    /**
     * Sets the market id.
     *
     * @param aMarketId the new market id.
     */
    public void setMarketId(Integer aMarketId) {
        this.marketId = aMarketId;
    }

    /**
     * Gets the selection id.
     *
     * @return the selection id.
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the selection id.
     *
     * @param aCode the new selection id.
     */
    public void setCode(String aCode) {
        this.code = aCode;
    }

    /**
     * Gets the spreadable display order.
     *
     * @return the spreadable display order.
     */
    public Integer getOrder() {
        return order;
    }

    /**
     * Sets the spreadable display order.
     *
     * @param aOrder the new spreadable display order.
     */
    public void setOrder(Integer aOrder) {
        this.order = aOrder;
    }

    /**
     * Gets the is favorite.
     *
     * @return the is favorite.
     */
    public Boolean getFavorite() {
        // May be null, and unboxing it in a condition then throws NullPointerException.
        return favorite;
    }

    /**
     * Sets the favorite.
     *
     * @param isfavorite the new is favorite.
     */
    public void setFavorite(Boolean isfavorite) {
        this.favorite = isfavorite;
    }

    /**
     * Gets the runtime total numbers of strategic selection.
     *
     * @return the runtime total numbers of strategic selection.
     */
    public Integer getCount() {
        // Null until set. It is not derived from the other fields.
        return count;
    }

    /**
     * Sets the runtime total numbers of strategic selection.
     *
     * @param aCount the new runtime total numbers of strategic selection.
     */
    public void setCount(Integer aCount) {
        this.count = aCount;
    }

    /**
     * Gets the label.
     *
     * @return the label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the label.
     *
     * @param aLabel the new label.
     */
    public void setLabel(String aLabel) {
        this.label = aLabel;
    }

    /**
     * Gets the odds.
     *
     * @return the odds.
     */
    public Float getOdds() {
        // Null when no odds were set. Check before comparing or unboxing.
        return odds;
    }

    /**
     * Sets the odds.
     *
     * @param aOdds the new odds.
     */
    public void setOdds(Float aOdds) {
        this.odds = aOdds;
    }

    
}
