/*
 * Fills four text fields with bold-labelled player details and toggles a legal notice between an
 * expanded and a collapsed layout. The constructor looks up every child view in the given parent,
 * shows the expanded notice first and makes both layouts clickable. setPlayerInfo can then be
 * called any number of times to refresh the texts.
 */
package fr.teltabex.betclic.screen.home;

import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;

public class PlayerInfoPanel implements View.OnClickListener {
	private TextView nameView;
	private TextView gameAccountView;
	private TextView taxCodeView;
	private TextView loginView;
	private RelativeLayout openedCommentLayout;
	private RelativeLayout closedCommentLayout;
	private final View parentView;

	public PlayerInfoPanel(View parentView) {
		super();
		Preconditions.checkNotNull(parentView, "ParentContainer cannot be null at this stage");
		this.parentView = parentView;
		this.bindViews();
	}

	private void bindViews() {

		openedCommentLayout = (RelativeLayout) this.parentView.findViewById(R.id.legal_comment_layout_opened);
		closedCommentLayout = (RelativeLayout) this.parentView.findViewById(R.id.legal_comment_layout_closed);

		nameView = (TextView) this.parentView.findViewById(R.id.nome);
		loginView = (TextView) this.parentView.findViewById(R.id.user_nick_name);

		gameAccountView = (TextView) this.parentView.findViewById(R.id.code);
		taxCodeView = (TextView) this.parentView.findViewById(R.id.code_fiscale);

		// This must come after the two layout lookups above, because it sets their visibility. A
		// missing id would leave a field null and fail here with NullPointerException.
		this.expandLegalComment();
		openedCommentLayout.setOnClickListener(this);
		closedCommentLayout.setOnClickListener(this);
	}

	/**
	 * Each value becomes "<b>label</b>value", rendered through Html.fromHtml. For example, first
	 * and last names "A" and "B" give the value " A B", which keeps a space after the bold label.
	 * A null login, account or tax code throws NullPointerException in formatLabeledValue, while
	 * null names are formatted as the text "null".
	 */
	public void setPlayerInfo(String firstName, String lastName, String login, String account, String taxCode) {
		String nameValue = this.formatLabeledValue(nameView.getResources().getString(R.string.nome), String.format(" %s %s", firstName, lastName));
		nameView.setText(Html.fromHtml(nameValue));

		String loginValue = this.formatLabeledValue(loginView.getResources().getString(R.string.login), login);
		loginView.setText(Html.fromHtml(loginValue));

		String accountValue = this.formatLabeledValue(gameAccountView.getResources().getString(R.string.conto_di_gioco), account);
		gameAccountView.setText(Html.fromHtml(accountValue));

		String taxValue = this.formatLabeledValue(taxCodeView.getResources().getString(R.string.codice_fiscale), taxCode);
		taxCodeView.setText(Html.fromHtml(taxValue));
	}

	private void collapseLegalComment() {
		openedCommentLayout.setVisibility(View.GONE);
		closedCommentLayout.setVisibility(View.VISIBLE);
	}

	private void expandLegalComment() {
		closedCommentLayout.setVisibility(View.GONE);
		openedCommentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View parent) {
		// Clicking the visible layout swaps it for the other one; clicks on any other id are
		// ignored.
		switch (parent.getId()) {
		case R.id.legal_comment_layout_opened:
			collapseLegalComment();
			break;
		case R.id.legal_comment_layout_closed:
			expandLegalComment();
			break;
		default:
			break;
		}

	}

	/*
	 * Helper methods used to format player's information
	 * */

	private String formatLabeledValue(String label, String value) {
		Preconditions.checkNotNull(label, "Label cannot be null at this stage");
		Preconditions.checkNotNull(value, "ValueLabel cannot be null");

		return String.format("<b>%s</b>%s", label, value);
	}
}
