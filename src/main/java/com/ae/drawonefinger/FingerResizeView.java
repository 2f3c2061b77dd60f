/*
 * Builds a movable sticker out of several parts inside an inflated layout: a bitmap image, a
 * background frame under it, a handle at the bottom-right corner wired to ButtonResizeListener,
 * and a delete handle at the top-left corner. All the parts are placed by margins. Placement waits
 * for the first measure pass, when the parent's size is known, and then happens only once.
 * Touching the image drags every part through ResizeViewListener and reports this view through
 * HideButtonListener, and the delete handle forwards this view to the owner's DeleteListener.
 */
package com.ae.drawonefinger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melriza.fotosxor.R;

import java.util.Random;

@SuppressLint("NewApi")
public class FingerResizeView extends LinearLayout  implements DeleteListener,HideListener {
	private ImageView mViewResize, mViewDelete, mViewBackground;
	private ImageView mResizeView;
	private Context mContext;
	private Bitmap mImageDrawable;
	private float mImageWidth, mImageHeight;
	private float mPushImageWidth, mPushImageHeight;
	public float mPushImageDeleteWidth, mPushImageDeleteHeight;
	/**
	 * Pixel size of one density-independent pixel. Only the four-argument constructor sets it.
	 */
	private float _1dp;
	/**
	 * Makes sure setParamsForView places the parts, with their random offset, just once and not on
	 * every measure pass.
	 */
	private boolean hasSetParamsForView = false;
	DeleteListener listener;

	HideButtonListener hideButtonlistener;

	public FingerResizeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order matters here. _1dp and setImage must run before initDefaultValue, which sizes the
	 * handles from _1dp and the image from the bitmap. The last call reports the new view, the
	 * same way a touch does.
	 */
	public FingerResizeView(Context context, DeleteListener listener,
			HideButtonListener hideButtonlistener, Bitmap bitmap) {
		this(context, null, 0);
		mContext = context;
		this.listener = listener;
		this.hideButtonlistener = hideButtonlistener;
		_1dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context
				.getResources().getDisplayMetrics());
		setImage(bitmap);
		initDefaultValue();
		hideButtonlistener.getView(this);
	}

	public FingerResizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initDefaultValue() {
		// The handles are 35dp squares, so at density 2.0 each is 70 px.
		mPushImageWidth = 35 * _1dp;
		mPushImageHeight = 35 * _1dp;

		View mRoot = View.inflate(mContext, R.layout.item_onefinger, null);
		addView(mRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mViewResize = (ImageView) mRoot.findViewById(R.id.push_view);
		mViewDelete = (ImageView) mRoot.findViewById(R.id.push_view_delete);
		mResizeView = (ImageView) mRoot.findViewById(R.id.view);
		ViewGroup.LayoutParams viewResizeParams=mResizeView.getLayoutParams();
		viewResizeParams.width=(int) mImageWidth;
		viewResizeParams.height=(int) mImageHeight;
		mViewBackground = (ImageView) mRoot.findViewById(R.id.background);
		ViewGroup.LayoutParams viewBackgroundParams=mViewBackground.getLayoutParams();
		viewBackgroundParams.width=(int) mImageWidth;
		viewBackgroundParams.height=(int) mImageHeight;
		// The image's listener gets the two handles and the background so that a drag moves them
		// all together, and it gets this view so touches are reported.
		mViewResize
				.setOnTouchListener(new ButtonResizeListener(mResizeView,mViewDelete,mViewBackground));
		mViewDelete.setOnTouchListener(new ButtonDeleteListener(this));
		mResizeView.setOnTouchListener(new ResizeViewListener(mViewResize,mViewDelete,mViewBackground,this));

	}

	/**
	 * Centers the image in a pWidth×pHeight area, then shifts it right and down by a random 0–149
	 * px each. For example, a 1080×1920 parent with a 400×300 bitmap gives a left margin of
	 * 340–489 and a top margin of 810–959. The background takes the same bounds as the image.
	 */
	private void setViewToAttr(int pWidth, int pHeight) {
		if (mImageDrawable != null) {
			mResizeView
					.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),mImageDrawable));

			mViewBackground
					.setBackgroundResource(R.drawable.sticker_bg);
		}

		mViewResize.setBackgroundResource(R.drawable.ic_sticker_resize);
		mViewDelete.setBackgroundResource(R.drawable.ic_sticker_delete);

		// These casts require the parts' parent in item_onefinger to be a FrameLayout.
		FrameLayout.LayoutParams viewLPSticker = (FrameLayout.LayoutParams) mResizeView
				.getLayoutParams();
		FrameLayout.LayoutParams viewLPBackground = (FrameLayout.LayoutParams) mViewBackground
				.getLayoutParams();
		viewLPSticker.width = (int) mImageWidth;
		viewLPSticker.height = (int) mImageHeight;

		viewLPBackground.width = (int) mImageWidth;
		viewLPBackground.height = (int) mImageHeight;
		int left = pWidth / 2 - viewLPSticker.width / 2
				+ new Random().nextInt(150);
		int top = pHeight / 2 - viewLPSticker.height / 2
				+ new Random().nextInt(150);
		viewLPSticker.leftMargin = left;
		viewLPSticker.topMargin = top;
		viewLPBackground.leftMargin = viewLPSticker.leftMargin;
		viewLPBackground.topMargin = viewLPSticker.topMargin;
		mResizeView.setLayoutParams(viewLPSticker);
		mViewBackground.setLayoutParams(viewLPBackground);
		FrameLayout.LayoutParams pushViewLP = (FrameLayout.LayoutParams) mViewResize
				.getLayoutParams();
		pushViewLP.width = (int) mPushImageWidth;
		pushViewLP.height = (int) mPushImageHeight;

		// Centers the handle on the image's bottom-right corner. With left 340, width 400 and a 70
		// px handle, the margin is 340 + 400 − 35 = 705.
		pushViewLP.leftMargin = (int) (viewLPSticker.leftMargin + mImageWidth - mPushImageWidth / 2);
		pushViewLP.topMargin = (int) (viewLPSticker.topMargin + mImageHeight - mPushImageHeight / 2);

		mViewResize.setLayoutParams(pushViewLP);

		FrameLayout.LayoutParams pushViewLPDelete = (FrameLayout.LayoutParams) mViewDelete
				.getLayoutParams();
		pushViewLPDelete.width = (int) mPushImageWidth;
		pushViewLPDelete.height = (int) mPushImageHeight;
		// Centers the delete handle on the top-left corner. With left 340, the margin is 340 − 35
		// = 305.
		pushViewLPDelete.leftMargin=(int) (viewLPSticker.leftMargin-mPushImageWidth/2);
		pushViewLPDelete.topMargin=(int) (viewLPSticker.topMargin-mPushImageHeight/2);
		mViewDelete.setLayoutParams(pushViewLPDelete);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This is the first point where the size given by the parent is known, so placement starts
		// here.
		setParamsForView(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Does nothing until the view has layout params, which it gets once it is added to a parent. A
	 * MATCH_PARENT dimension takes the measure spec's size, and any other value is used as it
	 * stands.
	 */
	private void setParamsForView(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams != null && !hasSetParamsForView) {
			System.out.println("setParamsForView");
			hasSetParamsForView = true;
			int width;
			if (getLayoutParams().width == LayoutParams.MATCH_PARENT) {
				width = MeasureSpec.getSize(widthMeasureSpec);
			} else {
				width = getLayoutParams().width;
			}
			int height;
			if (getLayoutParams().height == LayoutParams.MATCH_PARENT) {
				height = MeasureSpec.getSize(heightMeasureSpec);
			} else {
				height = getLayoutParams().height;
			}
			setViewToAttr(width, height);
		}
	}

	/**
	 * Only records the bitmap and its pixel size. initDefaultValue and setViewToAttr read these
	 * values, so calling this after placement does not resize the parts that are already placed.
	 */
	public void setImage(Bitmap bitmap) {
		mImageDrawable = bitmap;
		mImageHeight = bitmap.getHeight();
		mImageWidth = bitmap.getWidth();
	}

	@Override
	public void actionDeleteItem(FingerResizeView view) {
		// Replaces the null coming from ButtonDeleteListener with this view, so the owner knows
		// which sticker to remove.
		listener.actionDeleteItem(this);
	}

	@Override
	public void hideButton() {
		hideButtonlistener.getView(this);
	}

	/**
	 * Shows the handles and background when instaview is this view and hides them otherwise.
	 * Calling it on every sticker with the same view leaves that sticker as the only one with
	 * visible handles.
	 */
	public void hideButtonResizeDelete(FingerResizeView instaview){
		if(instaview!=this){
			mViewResize.setVisibility(View.GONE);
			mViewDelete.setVisibility(View.GONE);
			mViewBackground.setVisibility(View.GONE);
		}else{
			mViewResize.setVisibility(View.VISIBLE);
			mViewDelete.setVisibility(View.VISIBLE);
			mViewBackground.setVisibility(View.VISIBLE);
			
		}
	}

}
