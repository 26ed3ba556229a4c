/*
 * One form row for a single MandatoryFieldContent: a label plus an EditText whose input filters
 * and input type come from the field's validation rules. Construction inflates the layout and
 * calls initView, which sets the label and installs filters through
 * FilterForValidationRulesFactory. isValidUserInput checks the trimmed text against each rule's
 * regex in turn, records the rule's message and writes the text into the model, which
 * getRecoveryFromOrNull returns to the activity. isValidUserInput must run before the model is
 * read for it to hold the current input.
 */
package fr.teltabex.betclic.screen.account.completion.recovery.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.account.completion.recovery.model.MandatoryFieldContent;
import fr.teltabex.betclic.screen.account.completion.recovery.model.ValidationRule;
import fr.teltabex.betclic.screen.account.completion.recovery.ui.FilterForValidationRulesFactory.RecoveryFormType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CompletionRecoveryViewImpl displays a completion recovery data.
 */
public class CompletionRecoveryViewImpl extends LinearLayout {

	/**
	 * The same object the caller passed in; isValidUserInput writes into it, so the caller sees
	 * the stored value.
	 */
	protected MandatoryFieldContent completionRecoveryForm;

	private TextView filedLabel;
	private EditText userInput;
	private String errorMessage;

	/**
	 * This constructor inflates before the null check, while the other one checks first; both end
	 * in initView, which needs the model already set.
	 */
	public CompletionRecoveryViewImpl(Context context, AttributeSet attrs, MandatoryFieldContent completionRecoveryJson) {
		super(context, attrs);
		inflate(context, R.layout.completion_recovery, this);
		Preconditions.checkNotNull(completionRecoveryJson, "CompletionRecoveryForm cannot be null");
		completionRecoveryForm = completionRecoveryJson;
		initView();
	}

	public void initView() {
		// get form view
		filedLabel = (TextView) findViewById(R.id.field_label);
		filedLabel.setText(completionRecoveryForm.getFieldLabel());

		userInput = (EditText) findViewById(R.id.field_value);
		// Turns off suggestions; a numeric rule may then replace this with a number input type in
		// addFilterForValidationRules.
		userInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		addFilterForValidationRules();
	}

	/**
	 * Initializes completion Recovery view.
	 * 
	 * @param context
	 * @param completionRecoveryForm
	 */
	public CompletionRecoveryViewImpl(Context context, MandatoryFieldContent completionRecoveryForm) {
		super(context);

		Preconditions.checkNotNull(completionRecoveryForm, "CompletionRecoveryForm cannot be null");

		inflate(context, R.layout.completion_recovery, this);

		// Set model object
		this.completionRecoveryForm = completionRecoveryForm;

		initView();
	}

	/**
	 * Get the completion recovery data from the view.
	 * 
	 * @return
	 */
	public MandatoryFieldContent getRecoveryFromOrNull() {
		return completionRecoveryForm;
	}

	/**
	 * Trims the input and tests rules in list order, stopping at the first regex that does not
	 * match. errorMessage ends up as the message of the last rule tested, whether or not it
	 * matched. With no rules the result is true and errorMessage keeps its previous value. The
	 * trimmed text is stored in the model in every case.
	 */
	public boolean isValidUserInput() {
		String input = userInput.getText().toString();
		input = input.trim();
		boolean isMatchValidationRegexp = true;
		List<ValidationRule> validationRules = completionRecoveryForm.getValidationRules();

		for (int i = 0; i < validationRules.size() && isMatchValidationRegexp; i++) {
			isMatchValidationRegexp = IsMatch(input, validationRules.get(i).getValidationRegex());
			this.errorMessage = validationRules.get(i).getValidationMessage();
		}
		completionRecoveryForm.setFieldValue(input);
		return isMatchValidationRegexp;
	}

	/**
	 * matches() requires the whole input to fit the regex, not just part of it; for example
	 * "[0-9]+" rejects "12a". A regex that fails to compile is caught and counts as no match.
	 */
	private boolean IsMatch(String inputValue, String validationRegex) {
		boolean isValidInput = false;
		try {
			Pattern validationRegexPattern = Pattern.compile(validationRegex);
			Matcher matcher = validationRegexPattern.matcher(inputValue);
			isValidInput = matcher.matches();
		} catch (RuntimeException ex) {
			// An invalid regex or input counts as not matching
		}
		return isValidInput;
	}

	public String getErrorMessageOrNull() {
		return errorMessage;
	}
	
	/**
	 * Filters from all rules are pooled into one array, so every rule's restrictions apply
	 * together; a NO_NUMBERS rule plus a NO_SPECIAL_CHARACTERS rule installs both filters. An
	 * unknown rule code makes fromCode throw InvalidParameterException here, during construction.
	 */
	private void addFilterForValidationRules() {
		List<InputFilter> filters = new ArrayList<InputFilter>();
		boolean isChangeInputType = false;
		for (ValidationRule validationRule : completionRecoveryForm.getValidationRules()) {
			RecoveryFormType recoveryFormType = FilterForValidationRulesFactory.RecoveryFormType.fromCode(validationRule.getValidationType());
			filters.addAll(FilterForValidationRulesFactory.createFilters(recoveryFormType));

			// Handle input format depending on validation rule
			if (!isChangeInputType
					&& (recoveryFormType == RecoveryFormType.RANGE_0_TO_9999999
					|| recoveryFormType == RecoveryFormType.RANGE_10_TO_9999999
					|| recoveryFormType == RecoveryFormType.RANGE_1_TO_9999999)) {
				updateUnserInputType(recoveryFormType);
				isChangeInputType = true;
			}
		}

		/**
		 * Apply current filters to the EditText.
		 */
		userInput.setFilters(filters.toArray(new InputFilter[filters.size()]));
	}

	private void updateUnserInputType(RecoveryFormType recoveryFormType) {
		switch (recoveryFormType) {
		case RANGE_0_TO_9999999:
		case RANGE_1_TO_9999999:
		case RANGE_10_TO_9999999:
			//numbers only
			userInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			break;
		}
	}

}
