package com.ibm.pdtools.common.component.core.util;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Decorated SWT Text Field checked by a validator
 */
public class DecoratedText {

	private Text textField;
	private IInputValidator validator;
	private ControlDecoration decorator;

	public DecoratedText(Text textField, IInputValidator validator) {
		this.textField = textField;
		this.validator = validator;

		// The listener reads decorator only when an event fires, after the constructor has
		// assigned it below.
		this.textField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String validationMessage = DecoratedText.this.validator.isValid(DecoratedText.this.textField.getText());
				// A null message means valid. Anything else is shown beside the field with the
				// error icon.
				if (validationMessage != null) {
					// Is not valid. Show validation message with error icon
					DecoratedText.this.decorator.setDescriptionText(validationMessage);
					DecoratedText.this.decorator
							.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration("DEC_ERROR").getImage());
					DecoratedText.this.decorator.show();
				} else {
					DecoratedText.this.decorator.setDescriptionText(null);
					DecoratedText.this.decorator.hide();
				}
			}
		});
		// Placed left of the field, vertically centred.
		this.decorator = new ControlDecoration(this.textField, SWT.LEFT | SWT.CENTER);
	}

	/**
	 * @return a Text Field object
	 */
	public Text getTextWidget() {
		return this.textField;
	}

	/**
	 * @return the validation message for the entered text, or null if it is valid
	 */
	public String isValid() {
		// Validates on demand without changing the decoration.
		return this.validator.isValid(this.textField.getText());
	}
}
