/*
 * Text view that shows whole numbers with comma thousands separators and keeps the unformatted
 * text. setText stores the raw string in rawText and displays the grouped form; getText groups
 * rawText again, so callers get the formatted text. Input that does not parse as an int is shown
 * and returned unchanged.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class RialTextView extends BoldTextView {

	public RialTextView(Context context) {
		super(context);
	}

	public RialTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RialTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Example: "1500000" gives "1,500,000". Inputs such as "12.5", "abc" or "3000000000", which is
	 * over Integer.MAX_VALUE, fail to parse and come back as given.
	 */
	public CharSequence formatAmount(String s) {

		try {

			DecimalFormat formatter = new DecimalFormat("###,###,###,###");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			// The separator is set explicitly so it is a comma whatever the device locale would
			// use.
			symbols.setGroupingSeparator(',');
			formatter.setDecimalFormatSymbols(symbols);

			return formatter.format(Integer.parseInt(s));

		} catch (Exception e) {
			return s;
		}

	}
	
	String rawText;
	
	@Override
	public CharSequence getText() {
		String s = rawText.toString();

		try {

			DecimalFormat formatter = new DecimalFormat("###,###,###,###");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator(',');
			formatter.setDecimalFormatSymbols(symbols);

			return formatter.format(Integer.parseInt(rawText.toString()));

		} catch (Exception e) {
			return s;
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {

		// null clears the view, as it does a plain TextView
		if (text == null)
			text = "";
		rawText = text.toString();
		
		String s = text.toString();

		try {

			DecimalFormat formatter = new DecimalFormat("###,###,###,###");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator(',');
			formatter.setDecimalFormatSymbols(symbols);

			s = formatter.format(Integer.parseInt(text.toString()));

		} catch (Exception e) {
		}

		super.setText(s, type);

	}

}
