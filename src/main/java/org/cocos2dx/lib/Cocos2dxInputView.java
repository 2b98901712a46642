/*
 * Builds an input row from a Cocos2dxEditText and an OK button that starts hidden; pressing OK
 * hides the row again and closes the soft keyboard.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Cocos2dxInputView 
	extends LinearLayout 
	implements View.OnClickListener
{
    private final static String TAG = Cocos2dxInputView.class.getSimpleName();

    private Cocos2dxEditText mEditText = null;
	private Button mConfirmButton = null;	
	
	public Cocos2dxInputView(Context context) {
		super(context);
		LinearLayout.LayoutParams inputViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
		this.setLayoutParams(inputViewLayoutParams);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams editTextLatoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1);
		mEditText = new Cocos2dxEditText(context);
		this.addView(mEditText, editTextLatoutParams);	
				
		// Both children ask for full width, so the horizontal LinearLayout shares the overflow by
		// weight. With row width W the overflow is -W: the text field loses W/5 and the button
		// loses 4W/5, leaving the field at 4/5 of the row and the button at 1/5.
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 4);
		mConfirmButton = new Button(context);	
		mConfirmButton.setText("OK");		
		mConfirmButton.setOnClickListener(this);
		this.addView(mConfirmButton, buttonLayoutParams);
		
		this.setVisibility(INVISIBLE);
		
	}
	
	public Cocos2dxEditText getEditText(){
		return mEditText;
	}

	@Override
	public void onClick(View v) {
		this.setVisibility(INVISIBLE);
        Cocos2dxGLSurfaceView.closeIMEKeyboard();
	}

}
