package valdavio.hazratemohammad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose layout attribute customFont names a font in the assets to draw it with.
 */
public class TextViewPlus extends TextView {

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
		String customFont = a.getString(R.styleable.TextViewPlus_customFont);
		if (customFont != null) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), customFont));
		}
		a.recycle();
	}
}
