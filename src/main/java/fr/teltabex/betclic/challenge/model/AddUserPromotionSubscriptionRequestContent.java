/*
 * Serializable request body for the promotion subscription call; its one field carries the
 * challenge id that the subscription processor sets.
 */
package fr.teltabex.betclic.challenge.model;

import java.io.Serializable;

public class AddUserPromotionSubscriptionRequestContent  implements Serializable {

	private static final long serialVersionUID = -470523006333521859L;
	
	private Integer promotionContentId;


	public Integer getPromotionContentId() {
		return promotionContentId;
	}

	public void setPromotionContentId(Integer promotionContentId) {
		this.promotionContentId = promotionContentId;
	}
	
}
