/*
 * Has no fields or methods; an instance carries nothing but its type and serialization id.
 */
package fr.teltabex.betclic.favorites.model;

import java.io.Serializable;

/**
 * Reply to the "addInFavorites" request. It carries no data: the change itself comes back through the
 * user's favourites continuous query.
 */
public class AddInFavoritesResponseContent implements Serializable {

	private static final long serialVersionUID = 34808620982140L;

}
