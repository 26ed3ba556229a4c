/*
 * Has no fields or methods, so a deserialized instance holds nothing but its type and
 * serialization id.
 */
package fr.teltabex.betclic.favorites.model;

import java.io.Serializable;

/**
 * Reply to the "deleteInFavorites" request. It carries no data: the change itself comes back through the
 * user's favourites continuous query.
 */
public class DeleteInFavoritesResponseContent implements Serializable {

	private static final long serialVersionUID = 28816145231613L;

}
