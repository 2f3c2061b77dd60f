/*
 * Composes a picture from a background, stickers, text and edited photos, then saves or shares the
 * rendered frame. A photo comes from the gallery picker or the camera and passes through a crop
 * stage and an edit stage before it is added to the PhotoSortrView inside mMainFrame. Editing is a
 * chain of bitmap fields: mBmCrop holds the crop, mBmFilter a filtered copy, mBmEffect an effect
 * multiplied over the filter, and the shape, border and radius steps write the shown image to
 * mBmLast, which Done places. Background, sticker and shape lists mix bundled raw resources, files
 * already saved under the Fotos folders on external storage, and server pages fetched by limit and
 * offset when a grid is scrolled to its end. The AsyncTask inner classes read and write the
 * activity's fields directly, so callers set fields such as the download folder before they call
 * execute.
 */
package com.ae.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ae.adapter.AdapterBgLocal;
import com.ae.adapter.AdapterBgOnline;
import com.ae.adapter.AdapterEffect;
import com.ae.adapter.AdapterFilter;
import com.ae.adapter.AdapterFolder;
import com.ae.adapter.AdapterFolderImage;
import com.ae.adapter.AdapterShapeOnline;
import com.ae.adapter.AdapterSticker;
import com.ae.adapter.AdapterStickerOnline;
import com.ae.drawonefinger.DeleteListener;
import com.ae.drawonefinger.FingerResizeView;
import com.ae.drawonefinger.HideButtonListener;
import com.ae.drawonefinger.HideListener;
import com.ae.itemserver.BackgroundEntity;
import com.ae.itemserver.ItemBgOnline;
import com.ae.itemserver.ItemShapeOnline;
import com.ae.itemserver.ItemStickerOnline;
import com.ae.itemserver.ShapeEntity;
import com.ae.itemserver.StickerEntity;
import com.ae.sdcard.ItemFolderImage;
import com.ae.server.Server;
import com.ae.server.ServerURL;
import com.ae.task.MediaStoreBucketsAsyncTask;
import com.ae.utils.EffectingImage;
import com.ae.utils.ProcessBitmap;
import com.ae.utils.Until;
import com.ae.volley.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.customview.PhotoSortrView;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lightbox.android.photoprocessing.PhotoProcessing;
import com.listviewhorizon.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.melriza.fotosxor.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

/**
 * Implements three callbacks: onBucketsLoaded receives the gallery folders found by
 * MediaStoreBucketsAsyncTask, actionDeleteItem removes a FingerResizeView from mMainFrame, and
 * getView passes a touched sticker view to every view held in mListViewSticker.
 */
public class MainActivity extends BaseActivity implements MediaStoreBucketsAsyncTask.MediaStoreBucketsResultListener, DeleteListener, HideButtonListener{
	private Context mContext;
	private PhotoProcessing filter;
	private EffectingImage mEffectImage;
	private HorizontalListView mHListviewFilterCrop;
	private View viewFChooseImageSD;
	private EditText mEt;
	private TextView  font1, font2, font3, font4, font5, font6, font7, font8, font9, font10, font11, font12, font13, font14;
	private PhotoSortrView mPhotoSortView;
	private HorizontalListView  mHListviewEffectCrop;
	private LayoutInflater inflater;
	private View mViewCropImage, mViewEditer, mViewEdittext ;
	private CropImageView mIvCrop;
	private Typeface mFaceChoose, face;
	private DisplayImageOptions options;
	/**
	 * ImageLoader is a process-wide singleton. onCreate initialises it before any displayImage
	 * call in showImage or onActivityResult.
	 */
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private GridView  mGvFolderImage, mGvFolder, mGvShapeCrop;
	private AdView mAdview ;
	HideListener hideListener;
	private LinearLayout mAdviewmain, mLLShowLoadingStickerBgGetServer, 
						mLLShowLoadingForShapeGetServer, mLlRadius;
	private TextView mViewEditPhotoTvCheckboder, mViewEditTvCircle, mViewEditTvSquare, mviewEditTvRound,
				mTv_EditImage_border, mTv_EditImage_effect, mTv_EditImage_filter, mTv_EditImage_shape;
	/**
	 * Edit-stage flags. Border starts on. Circle, square and round are set one at a time through
	 * resetCheckPolygon, and ResetRadioCheckbox restores the defaults whenever a new crop is
	 * taken.
	 */
	private Boolean mCheckBoder = true, mCheckSquare = false, mCheckCircle = false,
					mCheckRound = false;
	private ImageView mIvCroped, mIvCropedEditer;
	private ViewFlipper mViewFChooseImage,  mVf_edittext, mViewFAddCropImage, mViewFAddEditer, mViewFBackground, mViewFSticker;
	private ViewFlipper  mVfview_toolPolygon;
	private FrameLayout mMainFrame;
	private GridView mGvBackground, mGvSticker;
	private List<ItemBgOnline> mListBackgroundOnline, mListBgSdcard;
	private List<ItemStickerOnline> mListStickerOnline, mListStickerDownload;
	private List<ItemShapeOnline> mListShapeOnline;
	private List<String> mListImageUrls;
	private List<ItemFolderImage> mListFolder;
	/**
	 * Holds 15 filter thumbnails built by AsyntaskInitFilter: the plain image, then 12
	 * PhotoProcessing results, then black-and-white and sepia. The list index equals the filter id
	 * that AsyntaskFilterImage applies.
	 */
	private List<Bitmap> mListFilterCrop = new ArrayList<Bitmap>();
	
	private AdapterBgOnline mAdapterBgServer;
	private AdapterBgLocal mAdapterBgSdcard;
	private AdapterStickerOnline mAdapterStickerOnline, mAdapterStickerDownload;
	private AdapterSticker mAdapterStickerLocal;
	private AdapterFilter mAdapterFilter;
	private AdapterFolder mAdapterFolder;
	private AdapterFolderImage mAdapterFolderImage;
	private TextView  mTvTextShowDemo, mTvMainStickerDownload, mTvMainStickerLocal,
					mTvMainStickerOnline, mTvMainBgTabOnline, mTvMainBgTabLocal, mTvMainBgTabFromSdcard ;
	
	/**
	 * Edit chain: mBmCrop is the cropped photo, mBmFilter the crop after a filter, mBmEffect
	 * mBmFilter after an effect, bmTemp whichever of those two the border and shape steps start
	 * from, and mBmLast the bitmap currently shown in the editor, which Done places on the canvas.
	 * mBmRotation is the uncropped photo that the rotate button turns.
	 */
	private Bitmap mBmCrop, mBmPoly, mBmRadius, mBmLast, mBmFilter, mBmEffect, 
					mBmRotation, mBmImageFrame, mBmSticker, bmTemp ;
	/**
	 * CheckFilterEffect picks mBmEffect over mBmFilter as the source for border and shape. A new
	 * filter clears it, and AsyntaskFilterImage sets it again when an effect is still chosen.
	 * mCheckGetShape selects the shape-mask branch. saveimage carries the save result from
	 * doInBackground to onPostExecute.
	 */
	private Boolean CheckFilterEffect =  false , mCheckGetShape = false, saveimage = false ;
	private FileOutputStream fo;
	private Paint mPaint ;
	/**
	 * PositionEffect of -1 means no effect is chosen. radius comes from the seek bar, from 0 to
	 * 300. positionShape indexes mListShapeOnline and is only read while mCheckGetShape is true.
	 */
	private int Numberfilter=0, PositionEffect = -1, radius=0 , colorBorder = Color.WHITE, positionShape = -1;
	/**
	 * Background and sticker tab ids are separate sets that share numbers.
	 */
	private final int IMAGE_CAPTURE = 0 , mTabBgServer =1, mTabBgLocal =3, mTabBgSdcard=4, mTabGetgallery=5,
								mTabStickerLocal=1, mTabStickerOnline=2,mTabStickerDownload=3;	
	private AdapterShapeOnline  mAdapterShapeOnline ;
	private SeekBar seekBar_radius_bitmap;
	/**
	 * Static text view that holds the typed text with its chosen font and colour.
	 * OkEdittextOnclick draws it into a bitmap. mTvTextShowDemo is the live preview inside the
	 * text panel.
	 */
	private static TextView mTvDrawToBitmap;
	/**
	 * The sticker and background panels both open on their local tab until the user picks another.
	 */
	private int mTabStickerCurrent=mTabStickerLocal,mTabBgCurrent=mTabBgLocal;
	/**
	 * Number of local shapes, meaning the built-ins plus those read from FolderShape.
	 * AsyntaskLoadShapeDownload sets it when it finishes. It turns the list size into a server
	 * offset and shows when server shapes have been appended.
	 */
	int mSizeListShapeLocal;
	/**
	 * Camera output file. startcamera assigns it and onActivityResult reads it back after the
	 * capture.
	 */
	private File resultingFile = null;
	/**
	 * Built once, at class load, from the external storage root. Every folder path ends with "/"
	 * so CheckFileSdcard and the tasks can append a bare file name. Each thumbnail folder stores a
	 * file under the same name as its full-size folder, which lets the loaders pair the two by
	 * name.
	 */
	public static String nameFolderSaveSdcard = "", 
						 pathRoot = Environment.getExternalStorageDirectory().toString() + "/", 
						FolderThumbsBg = pathRoot + "Fotos/ThumbsBg/",
						FolderBackground = pathRoot + "Fotos/Background/",
						FolderThumbsShape = pathRoot + "Fotos/ThumbsShape/",
						FolderShape = pathRoot + "Fotos/Shape/",
						FolderSticker = pathRoot + "Fotos/Sticker/",
						FolderThumbsSticker = pathRoot + "Fotos/ThumbsSticker/";
	/**
	 * Root folder used by the save task. Its failure path replaces it with a second location.
	 */
	public static String root;
	/**
	 * The two download-folder fields are read by AsyntaskDownloadImage and
	 * AsyntaskDownloadImageThumbs while they run. Each caller assigns the folder just before
	 * calling execute, and AsyntaskDownloadImage's onPostExecute compares it to choose what to
	 * display.
	 */
	private String pathShare, mFolderDownloadCurent="", mFolderThumbsDownloadCurent = "";
	/**
	 * Shared by the background, sticker and shape grids. Each grid's onScroll sets it true only
	 * while that grid's last item is visible, and the idle-state handler needs it to be true
	 * before it fetches the next page.
	 */
	private Boolean getMoreOnline = false;
    /**
     * Screen size in pixels, set in onCreate. Both stay 0 until then, and getColumForGridView and
     * getLimitgetServer divide by them.
     */
    public static int widthDevice = 0 , hightDevice = 0;
    public static String fname;

    
    // khai bao id
    int mLimitgetSticker = 30, mOffsetgetSticker = 0, mTotalCountSticker = 0;
    /**
     * Full-size local stickers. In the local tab a grid position indexes this array directly.
     */
    int[] mIdStickerLarge = {R.raw.pin1,R.raw.pin2,R.raw.pin3,R.raw.pin4,R.raw.pin5,R.raw.pin6,R.raw.pin7,R.raw.pin8,R.raw.pin9
				,R.raw.components_flower_018,R.raw.components_flower_019,R.raw.components_flower_020,R.raw.components_flower_032,R.raw.components_flower_040
				,R.raw.deco_003,R.raw.deco_006,R.raw.deco_008,R.raw.deco_011,R.raw.deco_018,R.raw.deco_019,R.raw.deco_020,R.raw.deco_379,R.raw.deco_380};
    
    /**
     * Full-size background resources. AsyntaskLoadBgLocal2 reads this array and
     * mIdBackgroundThumbs by the same index up to this array's length, so the two arrays must stay
     * the same length and in the same order.
     */
    int[] mIdBackground = {R.raw.bg11,R.raw.bg15,R.raw.bg19,R.raw.wall1,R.raw.wall2,R.raw.wall3,R.raw.wall4,R.raw.wall5, R.raw.wall6,
    		R.raw.wall7,R.raw.wall8,R.raw.wall9, R.raw.wall10, R.raw.wall11,R.raw.wall12,R.raw.wall13,R.raw.wall14,R.raw.wall15,R.raw.wall16,
    		R.raw.wall17,R.raw.wall18,R.raw.wall19,R.raw.wall20,R.raw.wall21,R.raw.wall22,R.raw.wall23,R.raw.wall24,R.raw.wall25,R.raw.wall26,
    		R.raw.wall27,R.raw.wall28,R.raw.wall29,R.raw.wall30,R.raw.wall31,R.raw.wall32,R.raw.wall33,
    		R.raw.cbg0,R.raw.cbg1,R.raw.cbg2,R.raw.cbg3,R.raw.cbg4,R.raw.cbg5,R.raw.cbg6,R.raw.cbg7,R.raw.cbg8,R.raw.cbg9,R.raw.cbg10,
    		R.raw.cbg11,R.raw.cbg12,R.raw.cbg13,R.raw.cbg14,R.raw.cbg15,R.raw.cbg16,R.raw.cbg17,R.raw.cbg18,R.raw.cbg19,R.raw.cbg20,
    		R.raw.cbg21,R.raw.cbg22,R.raw.cbg22,R.raw.cbg23,R.raw.cbg24,R.raw.cbg25,R.raw.cbg26,R.raw.cbg27,R.raw.cbg28,R.raw.cbg29};
    
    int[] mIdBackgroundThumbs = {R.drawable.bg11,R.drawable.bg15,R.drawable.bg19,R.drawable.wall1,R.drawable.wall2,R.drawable.wall3,R.drawable.wall4
    		,R.drawable.wall5, R.drawable.wall6,R.drawable.wall7,R.drawable.wall8,R.drawable.wall9, R.drawable.wall10, R.drawable.wall11,R.drawable.wall12,R.drawable.wall13,
    		R.drawable.wall14,R.drawable.wall15,R.drawable.wall16,R.drawable.wall17,R.drawable.wall18,R.drawable.wall19,R.drawable.wall20,R.drawable.wall21,R.drawable.wall22,
    		R.drawable.wall23,R.drawable.wall24,R.drawable.wall25,R.drawable.wall26,R.drawable.wall27,R.drawable.wall28,R.drawable.wall29,R.drawable.wall30,R.drawable.wall31,
    		R.drawable.wall32,R.drawable.wall33
    		,R.raw.cbg0,R.raw.cbg1,R.raw.cbg2,R.raw.cbg3,R.raw.cbg4,R.raw.cbg5,R.raw.cbg6,R.raw.cbg7,R.raw.cbg8,R.raw.cbg9,R.raw.cbg10,
    		R.raw.cbg11,R.raw.cbg12,R.raw.cbg13,R.raw.cbg14,R.raw.cbg15,R.raw.cbg16,R.raw.cbg17,R.raw.cbg18,R.raw.cbg19,R.raw.cbg20,
    		R.raw.cbg21,R.raw.cbg22,R.raw.cbg22,R.raw.cbg23,R.raw.cbg24,R.raw.cbg25,R.raw.cbg26,R.raw.cbg27,R.raw.cbg28,R.raw.cbg29};
    
    /**
     * Shape thumbnails, which pair by index with mIdShapeLarge. Both arrays hold 105 entries.
     * AsyntaskLoadShapeDownload walks them together, and AsynLoadShapeOnline uses this array's
     * length as the built-in count.
     */
    int[] mIdShapeSmall = {R.raw.shape1,R.raw.shape2,R.raw.shape3,R.raw.shape4,R.raw.shape5,
    		R.raw.shape6,R.raw.shape7,R.raw.shape8,R.raw.shape9,R.raw.shape10,
    		R.raw.shape11,R.raw.shape12,R.raw.shape13,R.raw.shape14,R.raw.shape15,
    		R.raw.shape16,R.raw.shape17,R.raw.shape18,R.raw.shape19,R.raw.shape20,
    		R.raw.shape21,R.raw.shape22,R.raw.shape23,R.raw.shape24,R.raw.shape25,
    		R.raw.shape26,R.raw.shape27,R.raw.shape28,R.raw.shape29,R.raw.shape30,
    		R.raw.shape31,R.raw.shape32,R.raw.shape33,R.raw.shape34,R.raw.shape35,
    		R.raw.shape36,R.raw.shape37,R.raw.shape38,R.raw.shape39,R.raw.shape40,
    		R.raw.shape41,R.raw.shape42,R.raw.shape43,R.raw.shape44,R.raw.shape45,
    		R.raw.shape46,R.raw.shape100,R.raw.shape101,R.raw.shape102,R.raw.shape103,
    		R.raw.shape104,R.raw.shape105,R.raw.shape106,R.raw.shape107,R.raw.shape108,
    		R.raw.shape109,R.raw.shape110,R.raw.shape111,R.raw.shape112,R.raw.shape113,
    		R.raw.shape114,R.raw.shape115,R.raw.shape116,R.raw.shape117,R.raw.shape118,
    		R.raw.shape119,R.raw.shape47,R.raw.shape48,R.raw.shape49,R.raw.shape50,
    		R.raw.shape51,R.raw.shape52,R.raw.shape53,R.raw.shape54,R.raw.shape55,
    		R.raw.shape56,R.raw.shape57,R.raw.shape58,R.raw.shape59,R.raw.shape60,
    		R.raw.shape61,R.raw.shape62,R.raw.shape63,R.raw.shape64,R.raw.shape65,
    		R.raw.shape66,R.raw.shape67,R.raw.shape68,R.raw.shape69,R.raw.shape70,
    		R.raw.shape71,R.raw.shape72,R.raw.shape73,R.raw.shape74,R.raw.shape75,
    		R.raw.shape76,R.raw.shape77,R.raw.shape78,R.raw.shape79,R.raw.shape80,
    		R.raw.shape81,R.raw.shape82,R.raw.shape83,R.raw.shape84,R.raw.shape85
    };
    
    int[] mIdShapeLarge = {R.drawable.shape1,R.drawable.shape2,R.drawable.shape3,R.drawable.shape4,R.drawable.shape5,
    		R.drawable.shape6,R.drawable.shape7,R.drawable.shape8,R.drawable.shape9,R.drawable.shape10,
    		R.drawable.shape11,R.drawable.shape12,R.drawable.shape13,R.drawable.shape14,R.drawable.shape15,
    		R.drawable.shape16,R.drawable.shape17,R.drawable.shape18,R.drawable.shape19,R.drawable.shape20,
    		R.drawable.shape21,R.drawable.shape22,R.drawable.shape23,R.drawable.shape24,R.drawable.shape25,
    		R.drawable.shape26,R.drawable.shape27,R.drawable.shape28,R.drawable.shape29,R.drawable.shape30,
    		R.drawable.shape31,R.drawable.shape32,R.drawable.shape33,R.drawable.shape34,R.drawable.shape35,
    		R.drawable.shape36,R.drawable.shape37,R.drawable.shape38,R.drawable.shape39,R.drawable.shape40,
    		R.drawable.shape41,R.drawable.shape42,R.drawable.shape43,R.drawable.shape44,R.drawable.shape45,
    		R.drawable.shape46,R.drawable.shape100,R.drawable.shape101,R.drawable.shape102,R.drawable.shape103,
    		R.drawable.shape104,R.drawable.shape105,R.drawable.shape106,R.drawable.shape107,R.drawable.shape108,
    		R.drawable.shape109,R.drawable.shape110,R.drawable.shape111,R.drawable.shape112,R.drawable.shape113,
    		R.drawable.shape114,R.drawable.shape115,R.drawable.shape116,R.drawable.shape117,R.drawable.shape118,
    		R.drawable.shape119,R.drawable.shape47,R.drawable.shape48,R.drawable.shape49,R.drawable.shape50,
    		R.drawable.shape51,R.drawable.shape52,R.drawable.shape53,R.drawable.shape54,R.drawable.shape55,
    		R.drawable.shape56,R.drawable.shape57,R.drawable.shape58,R.drawable.shape59,R.drawable.shape60,
    		R.drawable.shape61,R.drawable.shape62,R.drawable.shape63,R.drawable.shape64,R.drawable.shape65,
    		R.drawable.shape66,R.drawable.shape67,R.drawable.shape68,R.drawable.shape69,R.drawable.shape70,
    		R.drawable.shape71,R.drawable.shape72,R.drawable.shape73,R.drawable.shape74,R.drawable.shape75,
    		R.drawable.shape76,R.drawable.shape77,R.drawable.shape78,R.drawable.shape79,R.drawable.shape80,
    		R.drawable.shape81,R.drawable.shape82,R.drawable.shape83,R.drawable.shape84,R.drawable.shape85
    		};
    
    /**
     * Effect thumbnails shown in the effect strip. A tapped position indexes mIdEffectLarge, and
     * both arrays hold 34 entries in the same order.
     */
    int[] mIdEffectSmall = {R.raw.ef1,R.raw.ef2,R.raw.ef3,R.raw.ef4,R.raw.ef5,R.raw.ef6,R.raw.ef7,
    		R.raw.ef8,R.raw.ef9,R.raw.ef10,R.raw.ef11,R.raw.ef12,R.raw.ef13,R.raw.ef14
    		,R.raw.ef15,R.raw.ef16,R.raw.ef17,R.raw.ef18,R.raw.ef19,R.raw.ef20,R.raw.ef21,R.raw.ef22
    		,R.raw.ef23,R.raw.ef24,R.raw.ef25,R.raw.ef26,R.raw.ef27,R.raw.ef28,R.raw.ef29,R.raw.ef30
    		,R.raw.ef31,R.raw.ef32,R.raw.ef33,R.raw.ef34
    };
    
    int[] mIdEffectLarge = {R.drawable.ef1,R.drawable.ef2,R.drawable.ef3,R.drawable.ef4,R.drawable.ef5,R.drawable.ef6,R.drawable.ef7,
    		R.drawable.ef8,R.drawable.ef9,R.drawable.ef10,R.drawable.ef11,R.drawable.ef12
    		,R.drawable.ef13,R.drawable.ef14,R.drawable.ef15,R.drawable.ef16,R.drawable.ef17,R.drawable.ef18
    		,R.drawable.ef19,R.drawable.ef20,R.drawable.ef21,R.drawable.ef22,R.drawable.ef23,R.drawable.ef24
    		,R.drawable.ef25,R.drawable.ef26,R.drawable.ef27,R.drawable.ef28,R.drawable.ef29,R.drawable.ef30
    		,R.drawable.ef31,R.drawable.ef32,R.drawable.ef33,R.drawable.ef34
    };
    
    /**
     * A total of 0 blocks scroll paging for backgrounds until the first server response stores the
     * real count.
     */
    int mLimitgetBGround = 20, mOffsetgetBGround=0, mTotalCountBGround=0;
    /**
     * The shape total starts at 1, so the first idle scroll at the end of the shape grid fetches
     * offset 0 before any total is known.
     */
    int mLimitgetShape = 20, mOffsetgetShape=0, mTotalCountShape=1; 
    ArrayList<FingerResizeView> mListViewSticker = new ArrayList<FingerResizeView>();
    
	/**
	 * Measures the screen, builds every panel, starts the filter thumbnails and the gallery-folder
	 * scan, and adds a banner ad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The screen size is read first because the init methods below size their grids and page
		// limits from widthDevice and hightDevice.
		WindowManager wm = (WindowManager) mContext.
			getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		MainActivity.widthDevice = display.getWidth();  // deprecated
		MainActivity.hightDevice = display.getHeight();
		// Screens 480 pixels tall or less drop the title bar and go full screen. Android requires
		// requestWindowFeature to run before setContentView.
		if(MainActivity.hightDevice <=480){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_main);
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Default configuration. It has to be initialised before the first displayImage call.
		mImageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// Images loaded through ImageLoader are cached in memory and on disk and decoded as
		// RGB_565, which uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Shared by getBitmapEffect. The MULTIPLY transfer mode is set once here, and
		// getBitmapEffect only swaps the shader on each call.
		mPaint = new Paint();
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		
		// Adds a banner to the main ad area. Any failure while building it is only logged, so the
		// editor still opens.
		try {
			mAdview = new AdView(this);
			mAdview.setAdSize(AdSize.BANNER);
			mAdview.setAdUnitId(Until.AdmodId);
			mAdviewmain = (LinearLayout) findViewById(R.id.adViewArea);
			mAdviewmain.addView(mAdview);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdview.loadAd(adRequest);
			// Attach an ad listener to detect when the ad fails to load.
			mAdview.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failed ad load turns the ad strip transparent.
					mAdviewmain.setBackgroundColor(Color.TRANSPARENT);
					super.onAdFailedToLoad(errorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mPhotoSortView = (PhotoSortrView) findViewById(R.id.main_photosortview);
		mMainFrame = (FrameLayout) findViewById(R.id.mainFrame);
		mBt_del_sticker = (ImageButton) findViewById(R.id.bt_del_sticker);
		// Order matters: initChooseImage creates mListFolder, which is checked at the end of this
		// method, and initEditPhoto creates mHListviewFilterCrop, which AsyntaskInitFilter fills
		// when it finishes.
		initChooseImage();
		initEditPhoto();
		initBackground();
		initSticker();
		initEdittext();
		initCropPhoto();
		
		// Builds the 15 filter thumbnails in the background. Its onPostExecute attaches them to
		// the filter strip.
		new AsyntaskInitFilter().execute();
		// Sub-folder under the storage root where saved and shared pictures are written.
		nameFolderSaveSdcard = getString(R.string.nameFolderSaveSdcard);
		// Assigned after the init methods. The scroll listeners and server callbacks they register
		// read it only when they fire later, so it is set by then.
		mLLShowLoadingStickerBgGetServer = (LinearLayout) findViewById(R.id.mainLLLoadServer);
		
		// Starts the folder scan in advance. onBucketsLoaded fills mListFolder, so opening the
		// gallery later usually finds the list ready.
		if(mListFolder.size() == 0){
			MediaStoreBucketsAsyncTask.execute(this, this);
		}
		
	}
	private ImageButton mBt_del_sticker;

	/**
	 * Adds a new banner to the given layout and centres it. Each call creates its own AdView, and
	 * the listener turns that layout transparent if the ad fails to load.
	 */
	public void initAdmod(LinearLayout temp){
		try {
			temp.setVisibility(View.VISIBLE);

			AdView mAdview = new AdView(this);
			mAdview.setAdSize(AdSize.BANNER);
			mAdview.setAdUnitId(Until.AdmodId);
			temp.addView(mAdview);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdview.loadAd(adRequest);
			// Attach an ad listener to detect when the ad fails to load.
			mAdview.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					temp.setBackgroundColor(Color.TRANSPARENT);
				}
				
			});
			temp.setGravity(Gravity.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Tool row above the background grid. OpenGallery hides it when the picker is opened for a
	 * photo, and Background_onclick shows it again.
	 */
	View mViewToolBackground;

	/**
	 * Binds the background panel: grid, tab labels and the local adapter. It also registers tap
	 * handling per tab and scroll-to-end paging for the server tab.
	 */
	public void initBackground(){
		mViewToolBackground = findViewById(R.id.main_view_same_tool_bg);
		mIvBackground = (ImageView) findViewById(R.id.main_multi_iv_background);
		mViewFBackground = (ViewFlipper) findViewById(R.id.main_multi_viewF_ChooseBackground);
		mViewFBackground.setVisibility(View.GONE);
		mGvBackground  = (GridView) findViewById(R.id.mainMulti_gv_background);
		// Worked example: 1080 px wide at density 3 gives 1080 / 300 = 3 columns. The page limit
		// on the next line comes from 100 by 150 dp cells.
		mGvBackground.setNumColumns(getColumForGridView(100));
		mLimitgetBGround = this.getLimitgetServer(100, 150);
		
		mTvMainBgTabOnline = (TextView) findViewById(R.id.main_background_tv_online);
		mTvMainBgTabLocal = (TextView) findViewById(R.id.main_background_tv_local);
		mTvMainBgTabFromSdcard = (TextView) findViewById(R.id.mainTvBackgroundFromSdcard);
		
		// Reuses the list and adapter if AsyntaskLoadBgLocal already created them.
		if(mListBgSdcard == null) mListBgSdcard = new ArrayList<ItemBgOnline>();
		if(mAdapterBgSdcard == null) mAdapterBgSdcard  = new AdapterBgLocal(mListBgSdcard, mContext);
		mGvBackground.setAdapter(mAdapterBgSdcard);
		
		mGvBackground.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int Position, long id) {
				// The sdcard tab picks its image through showImage, not through this grid.
				switch (mTabBgCurrent) {
				case mTabBgServer:
					// With no connection a server tap does nothing, but the panel still closes
					// below.
					if(Until.CheckInternet(mContext)){
						ItemBgOnline obj = mListBackgroundOnline.get(Position);
						String path = obj.getLinkBground();
						String pathThumbs = obj.getLinkthumbs();
						String name = obj.getId();
						
						// Fetches the thumbnail into FolderThumbsBg when it is missing, so the
						// local tab can list the background later. The thumbnail folder field is
						// set before execute because the task reads it while running.
						if(!CheckFileSdcard(FolderThumbsBg,  name )){// check thumbs ton tai
							mFolderThumbsDownloadCurent = FolderThumbsBg;
						// down load anh thumbs
					
						new AsyntaskDownloadImageThumbs().execute(pathThumbs,   name );
						}
						// check anh ton tai neu ro roi thi gan vao, khong thi down load ve
						if(CheckFileSdcard(FolderBackground, name))
							new LoadBitmapFromSdcard().execute(FolderBackground+name);
						else {
							// AsyntaskDownloadImage sees that the folder equals FolderBackground
							// and sets the downloaded image as the background when it finishes.
							mFolderDownloadCurent = FolderBackground;
							new AsyntaskDownloadImage().execute(path, name);
						}
						
					}
					break;
			
				case mTabBgLocal:
					ItemBgOnline obj2 = mListBgSdcard.get(Position);
					// Bundled entries carry a resource id. Entries read from the background folder
					// carry a file name, and they are loaded only if the file still exists.
					if(obj2.getIsResourceBoolean()){
						mIvBackground.setImageResource(obj2.getmResourceImage());
					}
					else {
						String name2 = obj2.getId();
						if(CheckFileSdcard(FolderBackground, name2))
							new LoadBitmapFromSdcard().execute(FolderBackground+name2);
					}
					break;
					
				default:
					break;
				}
			
				// The panel closes after every tap, whether or not an image was applied.
				hideView(mViewFBackground, R.anim.fade_out );
			}
		});
		
		mGvBackground.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetches the next page only when all of these hold: the server tab is showing, a
				// connection exists, fewer items than the total are loaded, scrolling has stopped,
				// the last item is visible, and the loading bar is hidden. The bar stays visible
				// while a request is in flight, so a second request is not sent.
				if(mTabBgCurrent == mTabBgServer && Until.CheckInternet(mContext) 
						&& mOffsetgetBGround < mTotalCountBGround
						&& scrollState ==SCROLL_STATE_IDLE
						&& getMoreOnline
						&& mLLShowLoadingStickerBgGetServer.getVisibility() == View.GONE)
				{
					 showLoadingGetServer(mLLShowLoadingStickerBgGetServer);
					 loadDataBgServer();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Recomputed on every scroll event. Example: with 24 items loaded, the flag is
				// true only while position 23 is the last visible one.
				getMoreOnline = false;
				if(mGvBackground.getLastVisiblePosition()+1 == totalItemCount)	getMoreOnline = true;
			
			}
		});
	}
	@SuppressLint("InflateParams")
	public void initEdittext(){
		mVf_edittext = (ViewFlipper) findViewById(R.id.main_vf_edittext);
		// The view that OkEdittextOnclick turns into a bitmap. getBitmapFromView returns null for
		// it while it has no size yet.
		mTvDrawToBitmap = (TextView) findViewById(R.id.main_tv_text);
		getBitmapFromView(mTvDrawToBitmap);
		// Inflated with no parent, then added to the flipper, which then owns it.
		mViewEdittext = inflater.inflate(R.layout.view_edit_textview, null);
		mVf_edittext.addView(mViewEdittext);
		
		mTvTextShowDemo = (TextView) mViewEdittext.findViewById(R.id.view_edit_textview);
		mEt = (EditText) mViewEdittext.findViewById(R.id.view_edittext_edittext);
		
		font1 = (TextView) mViewEdittext.findViewById(R.id.font_text_1);
		font2 = (TextView) mViewEdittext.findViewById(R.id.font_text_2);
		font3 = (TextView) mViewEdittext.findViewById(R.id.font_text_3);
		font4 = (TextView) mViewEdittext.findViewById(R.id.font_text_4);
		font5 = (TextView) mViewEdittext.findViewById(R.id.font_text_5);
		font6 = (TextView) mViewEdittext.findViewById(R.id.font_text_6);
		font7 = (TextView) mViewEdittext.findViewById(R.id.font_text_7);
		font8 = (TextView) mViewEdittext.findViewById(R.id.font_text_8);
		font9 = (TextView) mViewEdittext.findViewById(R.id.font_text_9);
		font10 = (TextView) mViewEdittext.findViewById(R.id.font_text_10);
		font11 = (TextView) mViewEdittext.findViewById(R.id.font_text_11);
		font12 = (TextView) mViewEdittext.findViewById(R.id.font_text_12);
		font13 = (TextView) mViewEdittext.findViewById(R.id.font_text_13);
		font14 = (TextView) mViewEdittext.findViewById(R.id.font_text_14);
		// Each sample label shows its own font. One catch covers all 14, so a missing asset leaves
		// that sample and every later one in the default font.
		try
		{
			font1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font1.ttf"));
			font2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font2.otf"));
			font3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font3.ttf"));
			font4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font4.ttf"));
			font5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font5.ttf"));
			font6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font6.otf"));
			font7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font7.ttf"));
			font8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font8.ttf"));
			font9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font9.ttf"));
			font10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font10.ttf"));
			font11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font11.TTF"));
			font12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font12.ttf"));
			font13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font13.ttf"));
			font14.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font14.ttf"));
		}catch(Exception es){}
		
		
		// All three callbacks refresh the same views, so the preview follows every edit.
		mEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setTExtForTextviewforDemo();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				setTExtForTextviewforDemo();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				setTExtForTextviewforDemo();
			}
		});
		
		
		// Banner inside the text panel. A missing layout only logs the error.
		try {
			
			LinearLayout temp = (LinearLayout) mViewEdittext.findViewById(R.id.adview_editext);
			initAdmod(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Toggles the sticker panel, closing the background and text panels when it opens. It then
	 * re-highlights the current tab and, for the online tab, reloads the list when it is empty.
	 * This tab handling runs on close as well as on open.
	 */
	public void Sticker_onclick(View v){// onclick button Sticker
		if(!checkVisibleView(mViewFSticker)){
			hideView(mViewFBackground, R.anim.fade_out);
			showView(mViewFSticker, R.anim.fade_in);
			hideView(mVf_edittext, R.anim.slide_out_bottom);
		}else {
			hideView(mViewFSticker, R.anim.fade_out );
		}
		
		switch (mTabStickerCurrent) {
		case mTabStickerLocal:
			
			setColorTabSticker(mTvMainStickerLocal);
			
			break;
		case mTabStickerOnline:
			setColorTabSticker(mTvMainStickerOnline);
			if(Until.CheckInternet(mContext)){
				
				// A page that is already loaded is reused, so reopening the panel sends no
				// request.
				if(mListStickerOnline != null && mListStickerOnline.size() >=1){
					mGvSticker.setAdapter(mAdapterStickerOnline);
				}
				else {
					if(mListStickerOnline == null){
						mListStickerOnline = new ArrayList<ItemStickerOnline>();
					}
					if(mAdapterStickerOnline == null){
						mAdapterStickerOnline = new AdapterStickerOnline(mListStickerOnline, mContext);
					}
					else mAdapterStickerOnline.notifyDataSetChanged();
					mGvSticker.setAdapter(mAdapterStickerOnline);
					// An empty list restarts paging from offset 0.
					mOffsetgetSticker = 0;
					loadDataStickerServer();
				}
			
			}else {
				
				// Offline, the online list is emptied so the grid shows nothing. The catch covers
				// a list or adapter that is still null.
				try {
					
					if(mListStickerOnline == null){
						mListStickerOnline = new ArrayList<ItemStickerOnline>();
					}else mListStickerOnline.clear();
					if(mAdapterStickerOnline == null){
						mAdapterStickerOnline = new AdapterStickerOnline(mListStickerOnline, mContext);
					}
					else mAdapterStickerOnline.notifyDataSetChanged();
					mGvSticker.setAdapter(mAdapterStickerOnline);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;
		case mTabStickerDownload:
			setColorTabSticker(mTvMainStickerDownload);
			break;

		default:
			break;
		}
		
		
	}
	/**
	 * Switches the grid to the bundled stickers. Their adapter is built once in initSticker.
	 */
	public void StickerLocalOnclick(View v){
		mTabStickerCurrent = mTabStickerLocal;
		mGvSticker.setAdapter(mAdapterStickerLocal);
		setColorTabSticker(mTvMainStickerLocal);
	}
	/**
	 * The list is cleared before AsyntaskLoadStickerDownload rescans FolderSticker, so repeated
	 * taps do not duplicate entries. That task sets the adapter on the grid when it finishes.
	 */
	public void StickerDownloadOnclick(View v){
		setColorTabSticker(mTvMainStickerDownload);
		mTabStickerCurrent = mTabStickerDownload;
		if(mListStickerDownload == null){
			mListStickerDownload = new ArrayList<ItemStickerOnline>();
		}else {mListStickerDownload.clear();}
		if(mAdapterStickerDownload == null){
			mAdapterStickerDownload = new AdapterStickerOnline(mListStickerDownload, mContext);
		}
		new AsyntaskLoadStickerDownload().execute();
	}
	
	/**
	 * Same online handling as Sticker_onclick, plus a progress dialog before the first page and a
	 * toast when offline.
	 */
	public void StickerOnlineOnclick(View v){
		setColorTabSticker(mTvMainStickerOnline);
		mTabStickerCurrent = mTabStickerOnline;
		if(Until.CheckInternet(mContext)){
			if(mListStickerOnline != null && mListStickerOnline.size() >=1){
				mGvSticker.setAdapter(mAdapterStickerOnline);
			}
			else {
				if(mListStickerOnline == null){
					mListStickerOnline = new ArrayList<ItemStickerOnline>();
				}
				if(mAdapterStickerOnline == null){
					mAdapterStickerOnline = new AdapterStickerOnline(mListStickerOnline, mContext);
				}
				else mAdapterStickerOnline.notifyDataSetChanged();
				mGvSticker.setAdapter(mAdapterStickerOnline);
				showProgress("Loading...");
				mOffsetgetSticker = 0;
				loadDataStickerServer();
			}
			
		}else {
			
			try {
				showToast(getString(R.string.mess_error_network));
				
				if(mListStickerOnline == null){
					mListStickerOnline = new ArrayList<ItemStickerOnline>();
				}else mListStickerOnline.clear();
				if(mAdapterStickerOnline == null){
					mAdapterStickerOnline = new AdapterStickerOnline(mListStickerOnline, mContext);
				}
				else mAdapterStickerOnline.notifyDataSetChanged();
				mGvSticker.setAdapter(mAdapterStickerOnline);
			} catch (Exception e) {
				
			}
			
		}
		
	}
	
	
	/**
	 * Clears all three sticker tab backgrounds, then marks the given tab.
	 */
	public void setColorTabSticker(TextView tv){
		mTvMainStickerDownload.setBackgroundColor(Color.TRANSPARENT);
		mTvMainStickerLocal.setBackgroundColor(Color.TRANSPARENT);
		mTvMainStickerOnline.setBackgroundColor(Color.TRANSPARENT);
		tv.setBackgroundResource(R.drawable.bg_black_alpha);
	}
	/**
	 * The visibility of these loading bars also serves as the in-flight guard checked by the
	 * scroll listeners.
	 */
	public void showLoadingGetServer(LinearLayout rootView){
		
		rootView.setVisibility(View.VISIBLE);
	}
	public void hideLoadingGetServer(LinearLayout rootView){
		rootView.setVisibility(View.GONE);
	}
	
	/**
	 * Removes an image from the canvas with a vibration. The delete button hides itself once
	 * testmImagesNull reports that no images are left.
	 */
	public void bt_del_sticker_Onclick(View v){
		try {
			Until.Vibrate(mContext);
			mPhotoSortView.RemoveImage();
			if(PhotoSortrView.testmImagesNull()){
				mBt_del_sticker.setVisibility(View.GONE);
				mBt_del_sticker.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.slide_out_right));
			}
		} catch (  NotFoundException e) {
			e.printStackTrace();
		}
	}
    /**
     * Columns = screen width divided by the cell width in pixels, using integer division. Example:
     * 720 px at density 2 with 80 dp gives 720 / 160 = 4.
     */
    public int getColumForGridView(int dp){
    	float density = MainActivity.widthDevice / dpToPx(dp); // tra ve number column can tao
    	
    	return (int) density;
    }
    /**
     * Page size = columns times rows that fit on screen. Example: 1080 by 1920 px at density 3
     * with 100 by 150 dp cells gives (1080 / 300) * (1920 / 450) = 3 * 4 = 12 items per request.
     */
    public int getLimitgetServer(int widthItem, int hightItem){
    	//widthItem và hightItem do minh tu nhap. quan trong la ty le deu. nhung muon hien thi dep minh tu chon
    	
    	int col = MainActivity.widthDevice / dpToPx(widthItem); // tra ve number column can tao
    	int row = MainActivity.hightDevice / dpToPx(hightItem);
    	
    	return (col*row);
    }
    
    /**
     * Rounds dp times density. Example: 65 dp at density 2.75 is 178.75, which rounds to 179 px.
     */
    public int dpToPx(int dp) {
    	DisplayMetrics displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
    	int px = Math.round(dp * (displayMetrics.density ));
        return px;
    }
    
	/**
	 * Binds the sticker panel: grid size, page limit, paging on scroll, the local adapter, and tap
	 * handling for the three tabs.
	 */
	public void initSticker(){
		mViewFSticker = (ViewFlipper) findViewById(R.id.main_multi_viewF_Sticker);
		mViewFSticker.setVisibility(View.GONE);
		mGvSticker = (GridView) findViewById(R.id.mainMulti_gv_Sticker);
		mTvMainStickerDownload = (TextView) findViewById(R.id.main_sticker_tv_Download);
		mTvMainStickerLocal = (TextView) findViewById(R.id.main_sticker_tv_Local);
		mTvMainStickerOnline = (TextView) findViewById(R.id.main_sticker_tv_Online);
		
		try {
			mGvSticker.setNumColumns(getColumForGridView(80));
			mLimitgetSticker = this.getLimitgetServer(80, 90);
		} catch (Exception e) {
			// Falls back to 6 columns if measuring fails. In that case the page limit keeps its
			// default of 30.
			mGvSticker.setNumColumns(6);
			e.printStackTrace();
		}
		
		mGvSticker.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mTabStickerCurrent == mTabStickerOnline && Until.CheckInternet(mContext) 
						&&	mOffsetgetSticker < mTotalCountSticker 
						&& scrollState ==SCROLL_STATE_IDLE
						&& getMoreOnline 
						&& mLLShowLoadingStickerBgGetServer.getVisibility() == View.GONE)
				{
					showLoadingGetServer(mLLShowLoadingStickerBgGetServer);
					loadDataStickerServer();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				getMoreOnline = false;
				if(mGvSticker.getLastVisiblePosition()+1 == totalItemCount)	getMoreOnline = true;
			
			}
		});
		
		
		mAdapterStickerLocal = new AdapterSticker(mContext);
		mGvSticker.setAdapter(mAdapterStickerLocal);
		mGvSticker.setOnItemClickListener(new OnItemClickListener() {// onclick sticker ở đây
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int Position, long id) {
				String name;
				String link;
				String thumbs;
				switch (mTabStickerCurrent) {
				case mTabStickerLocal:
					// Local stickers are decoded at full size from the resource at the tapped
					// index.
					mBmSticker =  BitmapFactory.decodeResource(getResources(), mIdStickerLarge[Position]);
					// Every sticker source passes its bitmap through ShadowBitmap and adds it with
					// 0.15. Photos use 0.25 and text 0.7 or 0.9.
					mPhotoSortView.addImage(mContext,
							ProcessBitmap.ShadowBitmap(mBmSticker), 0.15);
					
					
					break;
				case mTabStickerOnline:
					ItemStickerOnline obj = mListStickerOnline.get(Position);
					name = obj.getId();
					link = obj.getLink();
					thumbs = obj.getLinkthumbs();
					// Set before a possible download, because AsyntaskDownloadImage reads it both
					// to pick the save folder and, on completion, to add the sticker to the
					// canvas.
					mFolderDownloadCurent = FolderSticker;
					 // check anh ton tai thi lay ve, ko thi down load ve
					if(CheckFileSdcard(FolderSticker, name)){
						mBmSticker = ProcessBitmap.decodeFileNoScale(FolderSticker + name);
						mPhotoSortView.addImage(mContext,
								ProcessBitmap.ShadowBitmap(mBmSticker), 0.15);
					}else
						new AsyntaskDownloadImage().execute(link, name);
			
						// check anh thumbs co ton tai ko, neu khong thi down load ve
					if(!CheckFileSdcard(FolderThumbsSticker, name)){
						mFolderThumbsDownloadCurent = FolderThumbsSticker;
						new AsyntaskDownloadImageThumbs().execute(thumbs,   name );
					}
					break;
					
				case mTabStickerDownload:
					// Downloaded stickers are read back from FolderSticker by id.
					ItemStickerOnline obj2 = mListStickerDownload.get(Position);
					name = obj2.getId();
					if(CheckFileSdcard(FolderSticker, name)){
						mBmSticker = ProcessBitmap.decodeFileNoScale(FolderSticker + name);
					}
					mPhotoSortView.addImage(mContext,
							ProcessBitmap.ShadowBitmap(mBmSticker), 0.15);
					break;

				default:
					break;
				}
				
				hideView(mViewFBackground, R.anim.fade_out);
				// A sticker was added, so the delete button is shown.
				showBtDelSticker();
				
			}
		});
	}
	/**
	 * Shows the background tools and loads the current tab's list. It then toggles the background
	 * panel, closing the sticker and text panels when it opens.
	 */
	public void Background_onclick(View v){
		
		mViewToolBackground.setVisibility(View.VISIBLE);
		
		// The gallery value marks a photo pick rather than a background tab, so background
		// browsing falls back to the local tab.
		if(mTabBgCurrent == mTabGetgallery)
			mTabBgCurrent = mTabBgLocal;
		switch (mTabBgCurrent) {
		case mTabBgServer:
			if(Until.CheckInternet(mContext)){
				
				// A loaded server page is reused. Otherwise the list and adapter are created once
				// and page 0 is requested.
				if(mListBackgroundOnline != null && mListBackgroundOnline.size() >= 1){
					mGvBackground.setAdapter(mAdapterBgServer);
					setBackgroundTabBg(mTvMainBgTabOnline);
				}
				else {
					
					if(mListBackgroundOnline == null){
						mListBackgroundOnline = new ArrayList<ItemBgOnline>();
					}
					if(mAdapterBgServer == null){
						mAdapterBgServer = new AdapterBgOnline(mListBackgroundOnline, mContext);
					}
					
					mGvBackground.setAdapter(mAdapterBgServer);
					mFolderDownloadCurent =FolderThumbsBg;
					mOffsetgetBGround = 0;
					loadDataBgServer();
				}
			}else {
				// Offline, the cached server list is cleared so nothing stale shows. The catch
				// covers a first open, when the list and adapter are still null.
				try {
					mListBackgroundOnline.clear();
					mAdapterBgServer.notifyDataSetChanged();
					mGvBackground.setAdapter(mAdapterBgServer);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				showToast(getString(R.string.mess_error_network));
				setBackgroundTabBg(mTvMainBgTabOnline);
			}
		
			
			break;
			
		case mTabBgLocal:
			setBackgroundTabBg(mTvMainBgTabLocal);
			// Loads the local list only when it is empty. AsyntaskLoadBgLocal attaches the adapter
			// when it finishes.
			if(mListBgSdcard.size() < 1 || mListBgSdcard == null){
				new AsyntaskLoadBgLocal().execute();
			}
			else 
				mGvBackground.setAdapter(mAdapterBgSdcard);
			
			break;
		
		case mTabBgSdcard:
			setBackgroundTabBg(mTvMainBgTabFromSdcard);
			// The sd-card tab reopens the image picker. showImage then uses the chosen image as
			// the background.
			showView(mViewFChooseImage, 0);
			break;

		default:
			break;
		}
		// Toggle: a visible panel is closed by the same button.
		if(!checkVisibleView(mViewFBackground)){
			hideView(mViewFSticker, R.anim.fade_out);
			hideView(mVf_edittext, R.anim.slide_out_bottom);
			showView(mViewFBackground, R.anim.fade_in);
		}
		else  hideView(mViewFBackground, R.anim.fade_out);
	}
	
	/**
	 * Resets paging and drops the loaded stickers, so the next open of the online tab fetches from
	 * offset 0 again.
	 */
	public void Sticker_close_Onclick(View v){ // onclick button close choose sticker
		mOffsetgetSticker =0;
		hideView(mViewFSticker, R.anim.fade_out);
		if(mListStickerOnline != null ) mListStickerOnline.clear();
	}
	/**
	 * Only VISIBLE counts. INVISIBLE and GONE both return false.
	 */
	public  Boolean checkVisibleView(ViewFlipper vf){
		Boolean check = false;
		if(vf.getVisibility() == View.VISIBLE) check = true;
		return check;
	}
	/**
	 * The "save" argument makes AsynTaskSaveImage write a time-stamped file and show a toast.
	 * Share passes "share", which writes a fixed name and opens the share chooser.
	 */
	public void Save_onclick(View v){
		showProgress("Saving...", new AsynTaskSaveImage().execute("save"));
	}
	public void Share_onclick(View v){
		showProgress("Loading...",new AsynTaskSaveImage().execute("share"));
	}
	/**
	 * Switches to the server tab. The image picker is hidden first, because this tab can be
	 * reached while the sd-card tab's picker is open.
	 */
	public void BgMoreOnclick(View v){
		hideView(mViewFChooseImage,0);
		setBackgroundTabBg(mTvMainBgTabOnline);
		
		// server
		
		if(Until.CheckInternet(mContext)){
			mTabBgCurrent = mTabBgServer;
			if(mListBackgroundOnline!= null && mListBackgroundOnline.size() >= 1){
				mGvBackground.setAdapter(mAdapterBgServer);
				setBackgroundTabBg(mTvMainBgTabOnline);
			}
			else {
				// A fresh list and adapter replace any empty ones before page 0 is requested.
				mListBackgroundOnline = new ArrayList<ItemBgOnline>();
				mAdapterBgServer = new AdapterBgOnline(mListBackgroundOnline, mContext);
				mGvBackground.setAdapter(mAdapterBgServer);
				mFolderDownloadCurent =FolderThumbsBg;
				mOffsetgetBGround = 0;
				showProgress("Loading..." );
				loadDataBgServer();
			}
		}else {
			try {
				showToast(getString(R.string.mess_error_network));
				if(mListBackgroundOnline == null){
					mListBackgroundOnline = new ArrayList<ItemBgOnline>();
				}
				else mListBackgroundOnline.clear();	
				if(mAdapterBgServer == null){
					mAdapterBgServer = new AdapterBgOnline(mListBackgroundOnline, mContext);
				}
				else mAdapterBgServer.notifyDataSetChanged();
				mGvBackground.setAdapter(mAdapterBgServer);
			} catch (Exception e) {
				
			}
			
		}
		
	}
	/**
	 * Clears all three background tab backgrounds, then marks the given tab.
	 */
	public void setBackgroundTabBg(TextView mTvTab){
		mTvMainBgTabLocal.setBackgroundColor(Color.TRANSPARENT);
		mTvMainBgTabOnline.setBackgroundColor(Color.TRANSPARENT);
		mTvMainBgTabFromSdcard.setBackgroundColor(Color.TRANSPARENT);
		mTvTab.setBackgroundResource(R.drawable.bg_black_alpha);
	}
	/**
	 * Hides the picker and shows the local list, loading it the first time.
	 */
	public void LocalBgOnclick(View v){
		hideView(mViewFChooseImage,0);
		setBackgroundTabBg(mTvMainBgTabLocal);
		mTabBgCurrent = mTabBgLocal;
		if(mListBgSdcard.size()< 1 )
			new AsyntaskLoadBgLocal().execute();
		else 
			mGvBackground.setAdapter(mAdapterBgSdcard);
	}
	/**
	 * Selecting the sd-card tab opens the picker. Because the tab is not the gallery value,
	 * OpenGallery leaves the background panel open.
	 */
	public void BgFromSdcardOnclick(View v){
		
		setBackgroundTabBg(mTvMainBgTabFromSdcard);
		mTabBgCurrent = mTabBgSdcard;
		OpenGallery();
	}
	/**
	 * Closes every panel involved and drops the server page, so the server tab starts again from
	 * offset 0.
	 */
	public void BgCloseOnclick(View v){
		mOffsetgetBGround =0;
		hideView(mViewFChooseImage,0);
		hideView(mViewFBackground, R.anim.fade_out );
		hideView(mVf_edittext, R.anim.slide_out_bottom);
		
			if(mListBackgroundOnline != null ) mListBackgroundOnline.clear();
	}
	/**
	 * Volley GET for one page of backgrounds at the current limit and offset. Volley delivers both
	 * callbacks on the main thread, so they update the list and adapter directly.
	 */
	public void loadDataBgServer(){
		
		StringRequest strReq = new StringRequest(Request.Method.GET, 
				ServerURL.getUrlBackgroundLimit(mLimitgetBGround, mOffsetgetBGround),
				new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						try {
							if (response != null && response.length() !=0) {
								Gson gson = new Gson();
								BackgroundEntity obj = gson.fromJson(response, BackgroundEntity.class);
								// Status 0 with a list is the only success path. Every other path
								// shows the server-error toast. Each path hides the loading bar
								// and the progress dialog.
								if(obj.mStatus == 0){
									if(obj.mListItemBackground != null){
										mListBackgroundOnline.addAll(obj.mListItemBackground);
										mAdapterBgServer.notifyDataSetChanged();
										
										// The offset follows the list size. Example: limit 12 with
										// a total of 50 gives offsets 12, 24, 36 and 48, and
										// paging stops once 50 items are loaded.
										mTotalCountBGround = obj.mTotal;
										mOffsetgetBGround = mListBackgroundOnline.size();
										hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
										dismissProgress();
									} else {
										showToast(getString(R.string.mess_error_server));
										hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
										dismissProgress();
									}
								}else {
								
									showToast(getString(R.string.mess_error_server));
									hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
									dismissProgress();
								}
								
							}else{
								showToast(getString(R.string.mess_error_server));
								hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
								dismissProgress();
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()  {		
					// Network or HTTP failure: a toast, and the loading indicators are cleared.
					@Override
					public void onErrorResponse(VolleyError error) { 
						showToast(getString(R.string.mess_error_server));
						hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
						dismissProgress();
					}
				});
			AppController.getInstance().addToRequestQueue(strReq);
	}
	
	/**
	 * Same paging flow as loadDataBgServer, but for stickers, appending to mListStickerOnline.
	 */
	public void loadDataStickerServer(){
		
		StringRequest strReq = new StringRequest(Request.Method.GET, 
				ServerURL.getUrlStickerLimit(mLimitgetSticker, mOffsetgetSticker),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (response != null && response.length() !=0) {
								Gson gson = new Gson();
								StickerEntity obj = gson.fromJson(response, StickerEntity.class);
								if(obj.mStatus == 0){
									if(obj.mListItemSticker != null){
										mListStickerOnline.addAll(obj.mListItemSticker);
										mAdapterStickerOnline.notifyDataSetChanged();
										
										// Example: limit 30 and a total of 70 give offsets 30, 60
										// and 70. After that the scroll listener's offset < total
										// check stops further requests.
										mTotalCountSticker = obj.mTotal;
										mOffsetgetSticker = mListStickerOnline.size();
										
										hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
										dismissProgress();
									}else {
										hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
										dismissProgress();
										showToast("Error connect, please try later!");
									}
								}else{
									hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
									dismissProgress();
									showToast("Error connect, please try later!");
								}
							}else{
								showToast("Error connect, please try later!");
								hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
								dismissProgress();
							}
								
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()  {		
					@Override
					public void onErrorResponse(VolleyError error) { 
						Toast.makeText(mContext, "Cannot connect to server!", Toast.LENGTH_SHORT).show();
						hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
						dismissProgress();
					}
				});
			AppController.getInstance().addToRequestQueue(strReq);
	}
	
	
	/**
	 * Joins path and name without a separator, so the path must end with one. Every Folder
	 * constant does.
	 */
	public static Boolean CheckFileSdcard(String path, String name){
		File fileSmall = new File(path+name);
		if(fileSmall.exists()) return true;
			else return false;
	}
	
	/**
	 * Resolves both paths canonically and checks the prefix, with the separator appended. Example:
	 * for folder /x/Shape, a name of "../a" resolves to /x/a and fails, and /x/Shape2/a fails too
	 * because the base is "/x/Shape/".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	
	/**
	 * Toggles the text panel, sliding it in or out from the bottom.
	 */
	public void Text_onclick(View v){
		if(mVf_edittext.getVisibility() == View.GONE)
		showView(mVf_edittext, R.anim.slide_in_bottom);
		else hideView(mVf_edittext, R.anim.slide_out_bottom);	
	}
	
	/**
	 * Copies the typed text and the last chosen font to both the drawing view and the preview.
	 */
	public void setTExtForTextviewforDemo(){
		mTvDrawToBitmap.setText(mEt.getText());
		mTvDrawToBitmap.setTypeface(mFaceChoose);
		
		mTvTextShowDemo.setText(mEt.getText());
		mTvTextShowDemo.setTypeface(mFaceChoose);
	}
	/**
	 * Text under 13 characters is drawn at 40 sp and longer text at 30 sp. Example: "Hello" (5
	 * characters) uses 40.
	 */
	public void setTExtForTextviewfordraw(){
		mTvDrawToBitmap.setText(mEt.getText());
		if(mTvDrawToBitmap.getText().length() < 13)
		mTvDrawToBitmap.setTextSize(40);
		else mTvDrawToBitmap.setTextSize(30);
		mTvDrawToBitmap.setTypeface(mFaceChoose);
	}
	/**
	 * Each font handler loads its asset into face and passes it, with its sample label, to
	 * setFontText. A failure only logs, leaving the previous font in place.
	 */
	public void font1_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
			setFontText(face, font1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void font2_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font2.otf");
			setFontText(face, font2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void font3_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
			 setFontText(face, font3 );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void font4_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
			setFontText(face, font4 );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void font5_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
			setFontText(face, font5 );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void font6_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font6.otf");
			setFontText(face, font6 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void font7_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
			 setFontText(face, font7 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void font8_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
			setFontText(face, font8 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void font9_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
			setFontText(face, font9 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void font10_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font10.ttf");
			setFontText(face, font10 );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void font11_Onclick(View v){
		try {
			// Asset names are case-sensitive, so this one must match the upper-case extension used
			// in initEdittext.
			face = Typeface.createFromAsset(getAssets(), "fonts/font11.TTF");
			setFontText(face, font11 );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void font12_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font12.ttf");
			setFontText(face, font12  );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void font13_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font13.ttf");
			setFontText(face, font13  );
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	public void font14_Onclick(View v){
		try {
			face = Typeface.createFromAsset(getAssets(), "fonts/font14.ttf");
			setFontText(face, font14  );
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Closes the panel without adding anything. The typed text and font stay for the next opening.
	 */
	public void CancelEdittextOnclick(View v){
			hideView(mVf_edittext, R.anim.slide_out_bottom);
	
	}

	/**
	 * Opens a colour picker that starts on blue. Cancel leaves the text colour unchanged.
	 */
	public void TextColorOnclick(View v){
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE, 
						new OnAmbilWarnaListener() {
			// Executes, when user click Cancel button
			@Override
			public void onCancel(AmbilWarnaDialog dialog){}
 
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				setColorForText(color);
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Closes the panel, then renders the text view to a bitmap and adds it to the canvas. Empty
	 * text adds nothing.
	 */
	public void OkEdittextOnclick(View v){
		try {
			hideView(mVf_edittext, R.anim.slide_out_bottom);
		setTExtForTextviewfordraw();
		if(!mEt.getText().toString().equals("")){ 
			// Matches the size rule in setTExtForTextviewfordraw: under 13 characters is added
			// with 0.7, otherwise with 0.9. Example: "Happy birthday" has 14 characters, so it is
			// drawn at 30 sp and added with 0.9.
			if(mTvDrawToBitmap.getText().length() < 13)
			 {
				mPhotoSortView.addImage(mContext,getBitmapFromView(mTvDrawToBitmap),
						0.7);
				showBtDelSticker();
			}
			else{
			mPhotoSortView.addImage(mContext,getBitmapFromView(mTvDrawToBitmap), 
					0.9);
			showBtDelSticker();
			}
		}
		} catch (Exception e) {
			showToast(e.toString());
			showToast("Error, please try again!");
		}
		
	}
	/**
	 * Sizes a bitmap to fit one line of text. Example: ascent -37.1 gives baseline (int) 37.6 =
	 * 37, a measured width of 120.3 gives (int) 121.2 = 121, and descent 9.8 gives a height of
	 * (int) 47.3 = 47.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor) {
		  Paint paint = new Paint();
		  paint.setTextSize(textSize);
		  paint.setColor(textColor);
		  paint.setTextAlign(Paint.Align.LEFT);
		  float baseline = (int) (-paint.ascent() + 0.5f);
		  int width = (int) (paint.measureText(text) + 0.9f);
		  int height = (int) (baseline + paint.descent() + 0.5f);
		  Bitmap image = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		  Canvas canvas = new Canvas(image);
		  canvas.drawText(text, 0, baseline, paint);
		  return image;
		}
	
	/**
	 * Colours both text views. Any failure is ignored.
	 */
	public void setColorForText(int color){
		try {
			mTvDrawToBitmap.setTextColor(color);
			mTvTextShowDemo.setTextColor(color);
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Applies the font to both text views and stores it in mFaceChoose, so later typing keeps it.
	 * It then resets all 14 sample backgrounds and highlights the chosen one.
	 */
	private void setFontText(Typeface face, TextView tv ){
		try {
			mTvDrawToBitmap.setTypeface(face);
			mTvTextShowDemo.setTypeface(face);
			mFaceChoose = face;
			
			font1.setBackgroundResource(R.drawable.bg_black_alpha);
			font2.setBackgroundResource(R.drawable.bg_black_alpha);
			font3.setBackgroundResource(R.drawable.bg_black_alpha);
			font4.setBackgroundResource(R.drawable.bg_black_alpha);
			font5.setBackgroundResource(R.drawable.bg_black_alpha);
			font6.setBackgroundResource(R.drawable.bg_black_alpha);
			font7.setBackgroundResource(R.drawable.bg_black_alpha);
			font8.setBackgroundResource(R.drawable.bg_black_alpha);
			font9.setBackgroundResource(R.drawable.bg_black_alpha);
			font10.setBackgroundResource(R.drawable.bg_black_alpha);
			font11.setBackgroundResource(R.drawable.bg_black_alpha);
			font12.setBackgroundResource(R.drawable.bg_black_alpha);
			font13.setBackgroundResource(R.drawable.bg_black_alpha);
			font14.setBackgroundResource(R.drawable.bg_black_alpha);
			
			
			tv.setBackgroundResource(R.drawable.bg_trang_alpha);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Draws the view onto a bitmap of its current size. Before layout the size is 0, createBitmap
	 * throws, and the catch returns null.
	 */
	public static Bitmap getBitmapFromView(TextView view) {
		Bitmap bitmap = null;
			try {
				bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				
				view.draw(canvas);
			
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		
			return bitmap;
	}

	/**
	 * Inflates the crop panel into its flipper, adds an ad, and keeps the crop view and the
	 * cropped-preview image view.
	 */
	@SuppressLint("InflateParams")
	public void initCropPhoto(){
		mViewFAddCropImage = (ViewFlipper) findViewById(R.id.main_ViewCropImage);

		mViewCropImage =  inflater.inflate(R.layout.view_crop, null);
		try {
			LinearLayout temp = (LinearLayout) mViewCropImage.findViewById(R.id.view_crop_Adview);
			initAdmod(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mViewFAddCropImage.addView(mViewCropImage);
		mIvCrop = (CropImageView) mViewCropImage.findViewById(R.id.viewCrop_CropImageView);
		mIvCrop.setGuidelines(2);// duong ve cat anh
		mIvCroped = (ImageView) mViewCropImage.findViewById(R.id.viewediter_cropedImageview);
		mIvCroped.setMaxHeight(700);
		mIvCroped.setMaxWidth(700);
	}
	
	
	/**
	 * Leaves the crop stage and closes the image picker.
	 */
	public void viewCropBackOnclick(View v){
		hideView(mViewFAddCropImage, R.anim.slide_out_right);
		hideView(mViewFChooseImage, 0);
	}
	
	/**
	 * Turns the uncropped photo by 90 degrees on each tap, so four taps restore it. mBmRotation is
	 * set whenever a photo is loaded.
	 */
	public void viewCropRotationOnclick(View v){
		mBmRotation = ProcessBitmap.RotateBitmap(mBmRotation, 90);
		mIvCrop.setImageBitmap(mBmRotation);
	}
	
	/**
	 * Moves from crop to edit. Shape, effect and border choices are reset, and the filter and
	 * effect bitmaps restart from the new crop, so settings from a previous photo do not carry
	 * over. The editor opens with the filter strip showing.
	 */
	public void viewCropNextOnclick(View v){
		PositionEffect = -1;
		mCheckGetShape = false;
		ResetRadioCheckbox();
		hideView(mViewFAddCropImage, R.anim.slide_in_left);
		mBmCrop = mIvCrop.getCroppedImage();
		
		setBitmapImageEditer(mBmCrop);
		
		mBmFilter = mBmCrop;
		mBmEffect = mBmCrop;
		showView(mViewFAddEditer, R.anim.slide_in_right);
		hideGridView(mGvShapeCrop);
		hideView(mVfview_toolPolygon, 0);
		hideHorizonLV(this.mHListviewEffectCrop);
		showHorizonLV(this.mHListviewFilterCrop);
		
		setColorTabViewEditImage(mTv_EditImage_filter);
	}
	/**
	 * Shows the crop result in the crop panel's preview without leaving the stage, and resets the
	 * edit chain to it. A crop failure shows a message.
	 */
	public void viewCrop_CropedOnclick(View v){
		try {
			PositionEffect = -1;
			mCheckGetShape = false;
			dismissProgress();
			mBmCrop = mIvCrop.getCroppedImage();
			mBmFilter = mBmCrop;
			mBmEffect = mBmCrop;
			
			setBitmapImageCrop(mBmCrop);
			ResetRadioCheckbox();
		} catch (Exception e) {
			showToastMessage("Please crop again!");
		}
	
	}
	
	/**
	 * Builds the edit panel: the image view, the border, shape, filter and effect tools, the
	 * radius seek bar and an ad. The shape list is loaded locally at once and extended from the
	 * server on scroll.
	 */
	@SuppressLint("InflateParams")
	public void initEditPhoto(){
		try {
		mViewFAddEditer = (ViewFlipper) findViewById(R.id.main_ViewEditPhoto);
		
		mViewEditer =  inflater.inflate(R.layout.view_editer_image, null);
		mViewFAddEditer.addView(mViewEditer);

		// init item
		mVfview_toolPolygon = (ViewFlipper) mViewEditer.findViewById(R.id.view_toolPolygon);
		mLLShowLoadingForShapeGetServer = (LinearLayout) mViewEditer.findViewById(R.id.viewEditLLLoadServer);
		mLlRadius = (LinearLayout) mViewEditer.findViewById(R.id.view_crop_ll_radius);
		// TextView
		mTv_EditImage_border = (TextView) mViewEditer.findViewById(R.id.view_edit_image_tv_border);
		mTv_EditImage_effect = (TextView) mViewEditer.findViewById(R.id.view_edit_image_tv_effect);
		mTv_EditImage_filter = (TextView) mViewEditer.findViewById(R.id.view_edit_image_tv_filter);
		mTv_EditImage_shape = (TextView) mViewEditer.findViewById(R.id.view_edit_image_tv_shape);
		
		
		 // ImageView
		mIvCropedEditer = (ImageView) mViewEditer.findViewById(R.id.viewediter_cropedImageview);
		// Any touch on the image closes the open tool strip. Returning false leaves the touch
		// unconsumed.
		mIvCropedEditer.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideGridView(mGvShapeCrop);
				hideHorizonLV(mHListviewEffectCrop);
				hideHorizonLV(mHListviewFilterCrop);
				hideView(mVfview_toolPolygon, R.anim.slide_out_bottom);
				return false;
			}
		});
		mIvCropedEditer.setMaxHeight(700);
		mIvCropedEditer.setMaxWidth(700);
		
		// get View
		mViewEditPhotoTvCheckboder = (TextView) mViewEditer.findViewById(R.id.view_crop_bt_checkboder);
		mViewEditTvCircle = (TextView) mViewEditer.findViewById(R.id.view_edit_tv_circle);
		mViewEditTvSquare = (TextView) mViewEditer.findViewById(R.id.view_edit_tv_square);
		mviewEditTvRound = (TextView) mViewEditer.findViewById(R.id.view_edit_tv_round);
		
		// Listview image
		mHListviewFilterCrop = (HorizontalListView) mViewEditer.findViewById(R.id.viewCrop_hrz_listview_filter);
		mHListviewEffectCrop = (HorizontalListView) mViewEditer.findViewById(R.id.viewCrop_hrz_listview_Effect);		
		mGvShapeCrop = (GridView) mViewEditer.findViewById(R.id.viewCrop_hrz_listview_shape);
		
		// Created before AsyntaskLoadShapeDownload starts, because that task appends to this list.
		mListShapeOnline = new ArrayList<ItemShapeOnline>();
		new AsyntaskLoadShapeDownload().execute();
		
		try {
			mGvShapeCrop.setNumColumns(getColumForGridView(65));
		} catch (Exception e) {
			// Falls back to 5 columns if measuring fails.
			mGvShapeCrop.setNumColumns(5);
			e.printStackTrace();
		}
		
		mAdapterShapeOnline = new AdapterShapeOnline(mListShapeOnline, mContext);
		mGvShapeCrop.setAdapter(mAdapterShapeOnline);
		
		mGvShapeCrop.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Enters shape mode and clears the circle, round and square flags.
				// ProcessRadioBitmap then sees no round flag and goes to the shape branch of
				// setBitmapBorderShadowAndRadiusShape.
				mCheckGetShape = true;
				positionShape = position;
				mCheckCircle = false;
				mCheckRound = false;
				mCheckSquare = false;
				
				ProcessRadioBitmap();
				
			}
		});
		
		mGvShapeCrop.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(Until.CheckInternet(mContext))
				{
					// Online: fetches the next shape page only when the grid is idle at its end
					// and no fetch is showing a loading bar.
					if( mOffsetgetShape <	mTotalCountShape
							&& scrollState ==SCROLL_STATE_IDLE
							&& getMoreOnline
							&& mLLShowLoadingForShapeGetServer.getVisibility() == View.GONE)
					{
						new AsynLoadShapeOnline().execute();
					}
				}else{
					// Offline: paging restarts at 0, and any server shapes (anything beyond
					// mSizeListShapeLocal) are dropped by rebuilding the local list.
					mOffsetgetShape = 0;
					if( mListShapeOnline.size() 
							> mSizeListShapeLocal )
					{
						showToast(getString(R.string.mess_error_network));
						mListShapeOnline.clear();
						new AsyntaskLoadShapeDownload().execute();
						mAdapterShapeOnline.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				getMoreOnline = false;
				if(mGvShapeCrop.getLastVisiblePosition()+1 == totalItemCount)	getMoreOnline = true;
			
			}
		});
		
		mHListviewEffectCrop.setAdapter(new AdapterEffect(mContext, mIdEffectSmall));
		mHListviewEffectCrop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
								
									// The effect is always laid over mBmFilter, so it sits on top
									// of whichever filter is current.
									PositionEffect = position;
									CheckFilterEffect = true;
									mBmEffect = getBitmapEffect(mBmFilter, 
													mIdEffectLarge[position]);
									ProcessRadioBitmap();
			}
		});
		
		mHListviewFilterCrop.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The flag is cleared until the filter task finishes. Its onPostExecute lays the
				// chosen effect over the new filter result again if one is set.
				CheckFilterEffect = false;
				// The tapped position is used as the filter id, so positions 1 to 14 map straight
				// through. Position 0, the unfiltered thumbnail, is sent as id 0, which
				// PhotoProcessing returns unchanged.
				showProgress("",new AsyntaskFilterImage().execute(position));
			}
		});
		
		seekBar_radius_bitmap = (SeekBar) mViewEditer.findViewById(R.id.seekBar_radius_bitmap);
		// The seek bar sets radius directly, from 0 to 300.
		seekBar_radius_bitmap.setMax(300);
		seekBar_radius_bitmap.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// With the border on, releasing the bar applies roundBitmap, then SetBorderBitamp,
				// then roundBitmap again with the same radius. While dragging, onProgressChanged
				// draws the round image without the border.
				if(mCheckBoder){
					if(CheckFilterEffect)
						bmTemp = mBmEffect;
					else bmTemp = mBmFilter;
					mBmLast = ProcessBitmap.roundBitmap(ProcessBitmap.SetBorderBitamp
								(
									ProcessBitmap.roundBitmap(bmTemp, radius), 
									colorBorder)
								, radius);
					mIvCropedEditer.setImageBitmap(mBmLast);
				}
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Any radius above 0 leaves shape mode, and each change redraws through
				// setBitmapBorderShadowAndRadiusShape.
				radius = progress;
				if(radius > 0) mCheckGetShape = false;
				setBitmapBorderShadowAndRadiusShape();
			}
		});
		
			// Banner inside the edit panel. Any failure in this method is shown as a toast.
			LinearLayout temp = (LinearLayout) mViewEditer.findViewById(R.id.adViewArea);
			initAdmod(temp);
		} catch (Exception e) {
			showToast(e.toString());
			e.printStackTrace();
		}
		
	}
	
	
	
	/**
	 * Clears the circle, square and round tab backgrounds, then marks the given one.
	 */
	public void setBgForTextviewPolygon(TextView tv){
		mViewEditTvCircle.setBackgroundColor(Color.TRANSPARENT);
		mViewEditTvSquare.setBackgroundColor(Color.TRANSPARENT);
		mviewEditTvRound.setBackgroundColor(Color.TRANSPARENT);
		tv.setBackgroundResource(R.drawable.bg_black_alpha);
		
	}
	
	/**
	 * Shows a toast and returns false when Until.CheckInternet reports no connection.
	 */
	public Boolean CheckInternet(){
		Boolean check = true;
		if(!Until.CheckInternet(mContext)){
			showToast("Please check your internet!");
			check = false;
		}
		
		return check;
	}
	/**
	 * Picker starting on blue. OK stores the border colour and redraws the current mode, so the
	 * new colour appears at once.
	 */
	public void ChangeColorBorderOnClick(View v){
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.BLUE,
										  new OnAmbilWarnaListener() {
												// Executes, when user click Cancel button
												@Override
												public void onCancel(AmbilWarnaDialog dialog){
												}
												
												@Override
												public void onOk(AmbilWarnaDialog dialog, int color) {
													colorBorder = color;
													ProcessRadioBitmap();
												}
										});
							dialog.show();
	}
	
	/**
	 * Toggles the border and its icon. Turning it on goes through ProcessRadioBitmap, so round
	 * mode gets the bordered round pipeline. Turning it off redraws without a border.
	 */
	public void view_crop_radio_border_onclick(View v){// check border
		if(!mCheckBoder){
			mCheckBoder = true;
			mViewEditPhotoTvCheckboder.setCompoundDrawablesWithIntrinsicBounds
							(0, R.drawable.icon_border_focus, 0, 0);
			ProcessRadioBitmap();
		}
		else {
			mCheckBoder = false;
			mViewEditPhotoTvCheckboder.setCompoundDrawablesWithIntrinsicBounds
							(0, R.drawable.icon_border_sub, 0, 0);
			
			setBitmapBorderShadowAndRadiusShape();
		}
	}
	
	
	
	/**
	 * Returns from editing to the crop stage without changing the crop.
	 */
	public void viewEditerBackOnclick(View v){
		hideView(mViewFAddEditer, R.anim.slide_out_right);
		showView(mViewFAddCropImage, R.anim.slide_in_left);
	}
	/**
	 * Scales the effect image to the base size and uses it as a clamped shader on mPaint. It then
	 * fills a rect over a mutable ARGB copy of the base, so the MULTIPLY mode set in onCreate
	 * multiplies each base pixel by the effect pixel. The base is left unchanged.
	 */
	public Bitmap getBitmapEffect(Bitmap base, int resource){
		Resources res = getResources();
		
		Options options = new Options();
		options.inPreferredConfig = Config.ARGB_8888;
		Bitmap blend = BitmapFactory.decodeResource(res, resource, options);
		blend = Bitmap.createScaledBitmap(blend, 
				base.getWidth(), base.getHeight(), false);
		Bitmap result  = base.copy(Config.ARGB_8888, true);
		BitmapShader shader = new BitmapShader(blend,
				   TileMode.CLAMP, TileMode.CLAMP);

		mPaint.setShader(shader);
		Canvas c = new Canvas();
		c.setBitmap(result);
		c.drawBitmap(base, 0, 0, null);
		c.drawRect(0, 0, base.getWidth(), base.getHeight(), mPaint);

		return result;
	}
	
	/**
	 * Clears the border, effect, filter and shape tab backgrounds, then marks the given tab.
	 */
	public void setColorTabViewEditImage(TextView tv){
		mTv_EditImage_border.setBackgroundColor(Color.TRANSPARENT);
		mTv_EditImage_effect.setBackgroundColor(Color.TRANSPARENT);
		mTv_EditImage_filter.setBackgroundColor(Color.TRANSPARENT);
		mTv_EditImage_shape.setBackgroundColor(Color.TRANSPARENT);
		tv.setBackgroundResource(R.drawable.bg_black_alpha);
	}
	/**
	 * Border tab: hides the other strips and shows the polygon tools (border, circle, square,
	 * round).
	 */
	public void viewEditerBorderOnclick(View v){
		setColorTabViewEditImage(mTv_EditImage_border);
		hideGridView(mGvShapeCrop);
		hideHorizonLV(mHListviewEffectCrop);
		hideHorizonLV(mHListviewFilterCrop);
		showView(mVfview_toolPolygon, R.anim.slide_in_bottom);
	}
	/**
	 * Shape tab: hides the polygon tools, the radius row and both strips, then shows the shape
	 * grid.
	 */
	public void ShapeOnclick(View v){
		setColorTabViewEditImage(mTv_EditImage_shape);
		
		hideView(mVfview_toolPolygon, R.anim.slide_out_bottom);
		HideLayoutRadius();
		hideHorizonLV(mHListviewFilterCrop);
		hideHorizonLV(mHListviewEffectCrop);
		showGridView(mGvShapeCrop);
	}
	
	public void FilterOnclick(View v){
		
		setColorTabViewEditImage(mTv_EditImage_filter);
		
		hideView(mVfview_toolPolygon, R.anim.slide_out_bottom);
		HideLayoutRadius();
		
		hideGridView(mGvShapeCrop);
		hideHorizonLV(mHListviewEffectCrop);
		showHorizonLV(mHListviewFilterCrop);
	}
	public void EffectOnclick(View v){
		
		setColorTabViewEditImage(mTv_EditImage_effect);
		
		hideView(mVfview_toolPolygon, R.anim.slide_out_bottom);
		HideLayoutRadius();
		
		hideGridView(mGvShapeCrop);
		hideHorizonLV(mHListviewFilterCrop);
		showHorizonLV(mHListviewEffectCrop);
	}
	/**
	 * The show and hide helpers act only on a real state change, so repeated calls do not replay
	 * the animation.
	 */
	public void showHorizonLV(HorizontalListView hlv){
		if(hlv.getVisibility() == View.GONE){
			hlv.setVisibility(View.VISIBLE);
			hlv.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.slide_in_bottom));
		}
	}
	public void hideHorizonLV(HorizontalListView hlv){
		if(hlv.getVisibility() == View.VISIBLE){
			hlv.setVisibility(View.GONE);
			hlv.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.slide_out_bottom));
		}
	}
	public void showGridView(GridView hlv){
		if(hlv.getVisibility() == View.GONE){
			hlv.setVisibility(View.VISIBLE);
			hlv.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_in));
		}
	}
	public void hideGridView(GridView hlv){
		if(hlv.getVisibility() == View.VISIBLE){
			hlv.setVisibility(View.GONE);
			hlv.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_out));
		}
	}
	
	/**
	 * Redraws with the current flags.
	 */
	public void checkboxShadowOnclick(View v){
			setBitmapBorderShadowAndRadiusShape();
	}
	/**
	 * The radius row is shown only by RadioRoundOnclick and hidden by the other mode and tab
	 * handlers.
	 */
	public void ShowLayoutRadius(){
		if(mLlRadius.getVisibility() == View.GONE){
			mLlRadius.setVisibility(View.VISIBLE);
			mLlRadius.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
		}
	}
	public void HideLayoutRadius(){
		if(mLlRadius.getVisibility() == View.VISIBLE){
			mLlRadius.setVisibility(View.GONE);
			mLlRadius.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
		}
	}
	/**
	 * Circle mode: marks the tab, clears the other modes (including shape), redraws, and hides the
	 * radius row.
	 */
	public void RadioCircleOnclick(View v){
			setBgForTextviewPolygon(mViewEditTvCircle);
			resetCheckPolygon();
			mCheckCircle = true;
			setBitmapBorderShadowAndRadiusShape();
			HideLayoutRadius();
	}
	public void RadioSquareOnclick(View v){
			setBgForTextviewPolygon(mViewEditTvSquare);
			resetCheckPolygon();
			mCheckSquare = true;
			setBitmapBorderShadowAndRadiusShape();
			HideLayoutRadius();
	}
	/**
	 * Round mode shows the radius row. With the border on it draws roundBitmap, then
	 * SetBorderBitamp, then roundBitmap directly; without the border it redraws through
	 * setBitmapBorderShadowAndRadiusShape.
	 */
	public void RadioRoundOnclick(View v){
			setBgForTextviewPolygon(mviewEditTvRound);
			resetCheckPolygon();
			mCheckRound = true;
			ShowLayoutRadius();
			if(mCheckBoder){
				if(CheckFilterEffect){
					bmTemp = mBmEffect;
				}else bmTemp = mBmFilter;
				
				mBmLast = ProcessBitmap.roundBitmap(ProcessBitmap.SetBorderBitamp(ProcessBitmap.roundBitmap(bmTemp, radius), colorBorder), radius);
				mIvCropedEditer.setImageBitmap(mBmLast);
			}
			else setBitmapBorderShadowAndRadiusShape();
		
		
	}
	
	/**
	 * Clears shape mode as well as the three polygon modes.
	 */
	public void resetCheckPolygon(){
		mCheckGetShape = false;
		mCheckCircle = false;
		mCheckRound = false;
		mCheckSquare = false;
	}
	
	/**
	 * Draws the edit result from bmTemp according to the flags: shape mode masks with a shape;
	 * otherwise the border flag together with circle, round, square or none picks one
	 * ProcessBitmap call. Every path ends in setBitmapImageEditer, so mBmLast always matches what
	 * is shown.
	 */
	public void setBitmapBorderShadowAndRadiusShape(){
		if(CheckFilterEffect)
			bmTemp = mBmEffect;
		else bmTemp = mBmFilter;
		
		if(mCheckGetShape)
		{
			try {
				ItemShapeOnline obj = mListShapeOnline.get(positionShape);
				// Built-in shapes are decoded from their raw resource as ARGB so the mask keeps
				// its alpha.
				if(obj.getIsResource()){
					int mResource = obj.getmResourceImage();
					Resources res = mContext.getResources();
					Options options = new Options();
					options.inPreferredConfig = Config.ARGB_8888;
					Bitmap blend = BitmapFactory.decodeResource(res, mResource, options);
					mBmPoly =   getPolyBitmap(mContext, bmTemp, blend);
				}
				else {
						 String name2 = obj.getId();
						 String link = obj.getLinkShape();
						 String thumbs = obj.getLinkthumbs();
						 
						// Fetches a missing thumbnail so AsyntaskLoadShapeDownload lists this
						// shape next time. That task lists a shape only when both files exist.
						if(!CheckFileSdcard(FolderThumbsShape,  name2 )){// check thumbs ton tai
							mFolderThumbsDownloadCurent = FolderThumbsShape;
							new AsyntaskDownloadImageThumbs().execute(thumbs,   name2 );
						}
						// A saved shape is applied now. Otherwise AsyntaskDownloadShapeAndSetShape
						// fetches it and applies it to bmTemp when done. Until then mBmPoly keeps
						// its earlier value, which is shown below.
						if(CheckFileSdcard(FolderShape,  name2 ) ){
							Bitmap blend = ProcessBitmap.decodeFileNoScale(FolderShape + name2);
							mBmPoly = getPolyBitmap(mContext, bmTemp, blend);
						}
						else  new AsyntaskDownloadShapeAndSetShape().execute(link, name2);
						
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			 setBitmapImageEditer(mBmPoly);
		}
		else {
			// With the border on: circle uses setBoderAndCircleImage, round uses roundBitmap alone
			// (the bordered round comes from ProcessRadioBitmap or releasing the seek bar), and
			// square or no mode uses SetBorderBitamp.
			if(mCheckBoder){
				if(mCheckCircle || mCheckRound || mCheckSquare){
					if(mCheckCircle)
						setBitmapImageEditer(ProcessBitmap.setBoderAndCircleImage(bmTemp, colorBorder ));
					if(mCheckRound)
						setBitmapImageEditer(ProcessBitmap.roundBitmap( bmTemp ,radius));
					if(mCheckSquare)
						setBitmapImageEditer(ProcessBitmap.SetBorderBitamp(bmTemp, colorBorder ));
				}else setBitmapImageEditer(ProcessBitmap.SetBorderBitamp(bmTemp, colorBorder ));
			}
			else{
				// With the border off: circle uses setCircleImage, round uses roundBitmap, and
				// square or no mode shows bmTemp unchanged.
				if(mCheckCircle|| mCheckRound || mCheckSquare){
					if(mCheckCircle)
						setBitmapImageEditer(ProcessBitmap.setCircleImage(bmTemp));
					if(mCheckRound)
						setBitmapImageEditer(ProcessBitmap.roundBitmap( bmTemp ,radius));
					if(mCheckSquare)
						setBitmapImageEditer(bmTemp);
				}
				else setBitmapImageEditer(bmTemp);
			}
			
		}
	

	}
	/**
	 * Builds a solid shape of the border colour. The mask is scaled to a square as wide as the
	 * source's shorter side and centred, then drawPaint with SRC_IN recolours only the pixels
	 * where the mask has alpha.
	 */
	public Bitmap getPolyBitmapBorderShape(Context mContext, Bitmap source, Bitmap blend){
	    int w;                    
	    Bitmap bitmap=null;
	    try {
	        w = source.getWidth();
	        int h = source.getHeight();
	        if(w >h) w =h;
	    	
	        Bitmap mask = Bitmap.createScaledBitmap(blend, w, w, true);
	        bitmap = Bitmap.createBitmap(source.getWidth(),
					source.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			paint.setDither(true);
			paint.setColor(colorBorder);
			
			canvas.drawBitmap(mask,source.getWidth() / 2
					- mask.getWidth() / 2, source.getHeight() / 2
					- mask.getHeight() / 2, null);
			canvas.drawPaint(paint);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
	    return bitmap;
	}
	
	/**
	 * Cuts the source to the shape. Example: for a 400 by 300 source the mask is 285 by 285, drawn
	 * at (200 - 142, 150 - 142) = (58, 8). The source is drawn over it with SRC_IN, so only pixels
	 * under the mask's alpha remain. With the border on, the 300-wide colour shape from
	 * getPolyBitmapBorderShape goes underneath, leaving a rim about 7 px wide.
	 */
	public Bitmap getPolyBitmap(Context mContext, Bitmap source, Bitmap blend){
	    int w;                     
	    Bitmap bitmap=null;
	    	    
	    try {
	        w = source.getWidth();
	        int h = source.getHeight();
	        if(w >h) w =h-15;
	    	else w = w - 15;
	        
	    	
	        Bitmap mask = Bitmap.createScaledBitmap(blend, w, w, true);
	        bitmap = Bitmap.createBitmap(source.getWidth(),
					source.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			paint.setDither(true);
			
			canvas.drawBitmap(mask,source.getWidth() / 2
					- mask.getWidth() / 2, source.getHeight() / 2
					- mask.getHeight() / 2, null);
			canvas.drawBitmap(source, 0, 0, paint);
			if(mCheckBoder){
				Bitmap c = getPolyBitmapBorderShape(this, source, blend); 
				bitmap = combineImages(c , bitmap);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

	    return bitmap;
	}
	
	/**
	 * The result takes c's size, with s drawn over c. In getPolyBitmap both bitmaps share the
	 * source size.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) 
	{ 
	    Bitmap cs = null; 

	    int width = c.getWidth(); 
	    int height = c.getHeight(); 

	    cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 

	    Canvas comboImage = new Canvas(cs); 

	    comboImage.drawBitmap(c, 0f, 0f, null); 
	    comboImage.drawBitmap(s, 0f, 0f, null); 

	    return cs; 
	} 
	

	/**
	 * Keeps mBmLast in step with the editor image, so Done places exactly what is shown.
	 */
	public void setBitmapImageEditer(Bitmap b){
		mIvCropedEditer.setImageBitmap(b);
		mBmLast = b;
		System.gc();
	}
	/**
	 * The crop preview also becomes mBmLast.
	 */
	public void setBitmapImageCrop(Bitmap b){
		mIvCroped.setImageBitmap(b);
		mBmLast = b;
		System.gc();
	}
	
	/**
	 * Default edit state: border on, no polygon mode, icons and tab backgrounds reset, and the
	 * radius row hidden.
	 */
	public void ResetRadioCheckbox(){
		mCheckBoder = true;
		mCheckCircle = false;
		mCheckRound = false;
		mCheckSquare = false;
		mViewEditPhotoTvCheckboder.setCompoundDrawablesWithIntrinsicBounds
				(0, R.drawable.icon_border_focus, 0, 0);
		mViewEditTvCircle.setBackgroundColor(Color.TRANSPARENT);
		mViewEditTvSquare.setBackgroundColor(Color.TRANSPARENT);
		mviewEditTvRound.setBackgroundColor(Color.TRANSPARENT);
		HideLayoutRadius();
	}
	
	/**
	 * Round mode is drawn here, from mBmEffect or mBmFilter, using the same pipeline as releasing
	 * the seek bar. Every other mode is handed to setBitmapBorderShadowAndRadiusShape.
	 */
	public void ProcessRadioBitmap(){
		if(mCheckRound){
			if(CheckFilterEffect) bmTemp = mBmEffect;
			else bmTemp = mBmFilter;
			
			if(mCheckBoder){
				mBmLast = ProcessBitmap.roundBitmap(ProcessBitmap.SetBorderBitamp(ProcessBitmap.roundBitmap(bmTemp, radius), 
						colorBorder), radius);
				mIvCropedEditer.setImageBitmap(mBmLast);
			}
			else {
				mBmLast = ProcessBitmap.roundBitmap(bmTemp, radius);
				mIvCropedEditer.setImageBitmap(mBmLast);
			}
			
		}
		else setBitmapBorderShadowAndRadiusShape();
	}
	
	/**
	 * Finishes editing: closes the picker and the editor, and resets the strips so the next photo
	 * opens on filters. The shown result is passed through ShadowBitmap and added to the canvas
	 * with 0.25. radius returns to 0 for the next photo.
	 */
	@SuppressLint("NewApi")
	public void ViewCrop_DoneOnclick(View v){
		try
		{
			PositionEffect = -1;
			hideView(mViewFChooseImage, 0);
			hideView(mViewFAddEditer, 0);
			hideHorizonLV(mHListviewEffectCrop);
			hideGridView(mGvShapeCrop);
			
			showHorizonLV(mHListviewFilterCrop);
			mBmLast = ProcessBitmap.ShadowBitmap(mBmLast); 
			if(Numberfilter  == 16)
				mPhotoSortView.addImage(mContext, 
						mBmLast, 0.25);
			else mPhotoSortView.addImage(mContext, 
					mBmLast, 0.25);
			radius = 0;
			showBtDelSticker();
			
		} catch (Exception e) {
			Toast.makeText(mContext,e.toString(), Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	/**
	 * Marks the pick as a photo for editing, so OpenGallery hides the background tools and
	 * showImage sends the chosen image to the crop stage.
	 */
	public void Gallery_onclick(View v){ // button chon =>  chon trong sdcard
		mTabBgCurrent = mTabGetgallery;
		
		OpenGallery();
	}
	
	/**
	 * Opens the picker on the folder grid, with the image grid hidden. If no folders are loaded
	 * yet it shows progress and starts the scan, and onBucketsLoaded dismisses the progress.
	 */
	public void OpenGallery(){
		if(mTabBgCurrent == mTabGetgallery){
			mViewToolBackground.setVisibility(View.GONE);
			hideView(mViewFBackground, R.anim.fade_out );
		}
		
		hideGridView(mGvFolderImage);
		hideView(mViewFSticker, R.anim.fade_out);
		hideView(mVf_edittext, R.anim.slide_out_bottom);
		mViewFChooseImage.setVisibility(View.VISIBLE);
		mViewFChooseImage.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_in));
		if(mListFolder.size() == 0)
		{
			showProgress();
			MediaStoreBucketsAsyncTask.execute(this, this);
		}
	}

	
	/**
	 * Starts the folder scan only while the list is empty.
	 */
	public void LoadAllFolder(){
		if(mListFolder.size() == 0){
			MediaStoreBucketsAsyncTask.execute(this, this);
		}
		
	}
	/**
	 * Closes the background and sticker panels, then starts the camera.
	 */
	public void Camera_onclick(View v){
		hideView(mViewFBackground, R.anim.fade_out );	
		hideView(mViewFSticker, R.anim.fade_out );
		startcamera();
	}
	
/**
 * The camera always writes to temp/image.jpg under the storage root, so each capture replaces the
 * previous one. resultingFile keeps the path for onActivityResult.
 */
private void startcamera() {
		
		try {
			 File folder = new File(Environment.getExternalStorageDirectory()
				        .toString() + "/temp/" );
				    folder.mkdirs();
			        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			      resultingFile = new File(folder.toString() +"/" + "image" + ".jpg");   
				  Uri uriSavedImage = Uri.fromFile(resultingFile);
				  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage); 
			    startActivityForResult(cameraIntent,   IMAGE_CAPTURE);
		} catch (Exception e) {
			showToast("Error, please try again!");
		}
	    
	}
private ImageView mIvBackground;

	/**
	 * Handles the camera result only. A successful capture is loaded through ImageLoader and, once
	 * decoded, starts the crop stage the same way a gallery pick does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			if(requestCode  == IMAGE_CAPTURE){
				if(resultCode == Activity.RESULT_OK){
					

							if(resultingFile.exists()){
									String urlBitmap = "file:/" + resultingFile.getPath();
									mImageLoader.displayImage(urlBitmap, mIvCropedEditer, options, 
											new SimpleImageLoadingListener(){
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											
											mBmCrop = loadedImage;
											mBmRotation = loadedImage;
											mBmFilter = mBmCrop;
											mBmEffect = mBmCrop;
											mIvCrop.setImageBitmap(mBmCrop);
											mIvCroped.setImageBitmap(mBmCrop);
											setBitmapImageEditer(mBmCrop);
											showView(mViewFAddCropImage, R.anim.slide_in_left);
											// Caches are cleared because the camera reuses one
											// path. Otherwise the next capture could be served
											// from the cache under the same URI.
											mImageLoader.clearDiscCache();
											mImageLoader.clearMemoryCache();
											
										}
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											super.onLoadingFailed(imageUri, view, failReason);
											showToast("Please choose other photo");
										};
									});
							} 
							
				}
			}
		}catch(Exception es)
    	{
    		es.toString();
    	}
		
	
	}

	/**
	 * Hides the flipper only if it is visible. With anim 0 the view is already GONE when
	 * loadAnimation fails, and the catch ignores that, so the panel just disappears.
	 */
	public void hideView(ViewFlipper v, int anim){// ham an 1 viewflip
		try
		{
			if(v.getVisibility() == View.VISIBLE)	{
				v.setVisibility(View.GONE);
				v.setAnimation(AnimationUtils.loadAnimation(mContext,anim));
			}
		}catch(Exception es){}
		
	
	}
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
	    int width = image.getWidth();
	    int height = image.getHeight();
	    float bitmapRatio = (width/height);
	    if (bitmapRatio > 0) {
	        width = maxSize;
	        height = (int) (width / bitmapRatio);
	    } else {
	        height = maxSize;
	        width = (int) (height * bitmapRatio);
	    }
	    return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Shows the flipper only if it is GONE. An anim of 0 skips the animation.
	 */
	public void showView(ViewFlipper v, int anim){// ham hien 1 viewflip
		try
		{
			if(v.getVisibility() == View.GONE){
				v.setVisibility(View.VISIBLE);
				if(anim != 0)
				v.setAnimation(AnimationUtils.loadAnimation(mContext, anim));

			}

		} catch (NotFoundException e) {
			e.printStackTrace();
		}
	
		
	}
	


	/**
	 * Inflates the image picker into its flipper. It binds the folder grid, whose taps call
	 * showImage with the bucket id, and creates mListFolder with its adapter. The listener runs
	 * only after mListFolder exists.
	 */
	@SuppressLint("InflateParams")
	public void initChooseImage(){
		try
		{
			
			viewFChooseImageSD  = inflater.inflate(R.layout.view_choose_image_sdcard, null);
			mViewFChooseImage = (ViewFlipper) findViewById(R.id.main_vf_choose_image);
			mViewFChooseImage.addView(viewFChooseImageSD);
			mGvFolderImage = (GridView) viewFChooseImageSD.findViewById(R.id.chooseImageGrid);
			mGvFolderImage.setNumColumns( getColumForGridView(100));
			mGvFolder = (GridView) viewFChooseImageSD.findViewById(R.id.chooseImage_LvFolder);
			mGvFolder.setNumColumns(getColumForGridView(100));
			
			mGvFolder.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					
					ItemFolderImage obj  = mListFolder.get(position);
					String bucketId = obj.getId();
					
					showImage(bucketId);
				}
			});

			mListFolder = new ArrayList<ItemFolderImage>();

			mAdapterFolder = new AdapterFolder(mContext, R.layout.item_folder, mListFolder);
			mGvFolder.setAdapter(mAdapterFolder);
			LinearLayout temp = (LinearLayout) viewFChooseImageSD.findViewById(R.id.adViewArea);
			initAdmod(temp);
		}catch(Exception es)
    	{
    		es.printStackTrace();
    	}
		
	}

	/**
	 * Lists the image paths of one gallery folder in the image grid and sets how a tapped image is
	 * used: as the background on the sd-card tab, otherwise as the photo to crop.
	 */
	public void showImage(String bucketId){
		try {
			
			mGvFolderImage.setVisibility(View.VISIBLE);
			String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

			// The images of the chosen folder (bucket) alone, newest first.
			Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					columns, MediaStore.Images.Media.BUCKET_ID + " = ? ",
					new String[] { bucketId }, MediaStore.Images.Media.DATE_ADDED+ " DESC");
			

			// The adapter is bound to this list object on the first call. Later calls refill the
			// same list and notify, so the list must not be replaced.
			if(mListImageUrls == null) mListImageUrls = new ArrayList<String>();
			else mListImageUrls.clear();
			// Copies the DATA column of each row, which is the image's file path.
			for (int i = 0; i < imagecursor.getCount(); i++) {
				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				mListImageUrls.add(imagecursor.getString(dataColumnIndex));
			}
			
			if (mAdapterFolderImage == null) {
				mAdapterFolderImage = new AdapterFolderImage(
						MainActivity.this,R.layout.item_folder_image,mListImageUrls);
				mGvFolderImage.setAdapter(mAdapterFolderImage);
			} else {
				mAdapterFolderImage.notifyDataSetChanged();

			}
			
			mGvFolderImage.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,View view, int Position,long id) {
					
					String urlBitmap = "file:/" + mListImageUrls.get(Position).toString();
					mImageLoader.displayImage(urlBitmap,
							mIvCropedEditer, options,
							new SimpleImageLoadingListener() {
						
								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									// On the sd-card tab the image becomes the background and the
									// picker closes. On any other tab it goes to the crop stage,
									// and the caches are cleared as in onActivityResult.
									if(mTabBgCurrent ==  mTabBgSdcard)
									{
										mIvBackground.setImageBitmap(loadedImage);
										hideView(mViewFChooseImage,0);
										hideView(mViewFBackground, 0 );
									}
									else {
										mBmCrop = loadedImage;
										mBmRotation = loadedImage;
										mIvCrop.setImageBitmap(mBmCrop);
										mIvCroped.setImageBitmap(mBmCrop);
										hideView(mViewFChooseImage, 0);
										showView(mViewFAddCropImage, R.anim.fade_in);
										mImageLoader.clearDiscCache();
										mImageLoader.clearMemoryCache();
									}
									
								}

								public void onLoadingFailed(
										String imageUri,
										View view,
										FailReason failReason) {
									super.onLoadingFailed(imageUri, view,
											failReason);
									showToast("Please choose other photo");
								};
							});
				}
			});
		} catch (Exception e) {
			e.toString();
		}
	
	}
	
	
	/**
	 * Adds a bitmap with a border in the current border colour, using 1, and shows the delete
	 * button.
	 */
	public void AddImageToPhotoView(Bitmap bm){
		Bitmap bitmap = ProcessBitmap.SetBorderBitamp(bm, colorBorder);
    	mPhotoSortView.addImage(mContext,bitmap, 1);
    	showBtDelSticker();
	}
	/**
	 * Shows the delete button with a slide-in only if it is hidden.
	 */
	public void showBtDelSticker(){
		if(mBt_del_sticker.getVisibility() == View.GONE){
			mBt_del_sticker.setVisibility(View.VISIBLE);
			mBt_del_sticker.setAnimation(AnimationUtils.loadAnimation(mContext,R.anim.slide_in_right));
		}
	}
	
	/**
	 * Closes open panels one step at a time. Only when none is open does it ask whether to leave
	 * for MenuActivity.
	 */
	@Override
	public void onBackPressed() {
		// Checks all six flippers. Any visible one means back closes something instead of leaving.
		if(!checkVisibleView(mViewFChooseImage)
				&& !checkVisibleView(mViewFBackground)
				&& !checkVisibleView(mViewFSticker)
				&& !checkVisibleView(mViewFAddEditer)
				&& !checkVisibleView(mVf_edittext)
				&& !checkVisibleView(mViewFAddCropImage)){
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this);
 
            // set pesan dari dialog
            alertDialogBuilder
                    .setMessage("Do you want to back menu?");
            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                	// Opens the menu and finishes this activity, so the editor is
                                	// not left on the back stack.
                                	Intent i = new Intent(mContext, MenuActivity.class);
                			    	startActivity(i);
                			    	finish();
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // jika tombol ini diklik, cukup tutup dialog ini
                                    dialog.cancel();
                                }
                            });
 
            // membuat alert dialog dari builder
            AlertDialog alertDialog = alertDialogBuilder.create();
 
            // menampilkan alert dialog
            alertDialog.show();
		}else {
			// In the editor, a first back closes any open tool strip, and a second back returns to
			// the crop stage.
			if(checkVisibleView(mViewFAddEditer)){
				if(!checkVisibleView(mVfview_toolPolygon)
						&&mHListviewEffectCrop.getVisibility() != View.VISIBLE
						&&mHListviewFilterCrop.getVisibility() != View.VISIBLE
						&& mGvShapeCrop.getVisibility() != View.VISIBLE){
					hideView(mViewFAddEditer, R.anim.fade_out);
					showView(mViewFAddCropImage, R.anim.fade_in);
					hideLoadingGetServer(mLLShowLoadingForShapeGetServer);
				}
				else{
									hideGridView(mGvShapeCrop);
									hideHorizonLV(this.mHListviewEffectCrop);
									hideHorizonLV(this.mHListviewFilterCrop);
									hideView(mVfview_toolPolygon, R.anim.slide_out_bottom);
				}
			}
			else hideView(mViewFAddCropImage, R.anim.fade_out);
			
				// Gallery tab: back steps from the image grid to the folder grid, then closes the
				// picker.
				if(mTabBgCurrent == mTabGetgallery)
				{
					if(mGvFolderImage.getVisibility() == View.VISIBLE){
						if(!checkVisibleView(mViewFAddEditer)){
						mGvFolderImage.setVisibility(View.GONE);
						mGvFolder.setVisibility(View.VISIBLE);
						}
					}
					else if(mGvFolder.getVisibility() == View.VISIBLE){
						mViewFChooseImage.setVisibility(View.GONE);
					}
					
				}else if(mTabBgCurrent == mTabBgSdcard){ //check background from sdcard
					if(mGvFolderImage.getVisibility() == View.VISIBLE){
						mGvFolderImage.setVisibility(View.GONE);
					}
					else {
						hideView(mViewFBackground, R.anim.fade_out );
						hideView(mViewFChooseImage,0);
					}
				}
				else {
					// For any other tab, back closes the background panel, the picker and the
					// loading bar.
					hideView(mViewFBackground, R.anim.fade_out );
					hideView(mViewFChooseImage,0);
					hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
				}
				// The sticker and text panels close on every back press that reaches this branch.
				hideView(mViewFSticker, R.anim.fade_out);
				hideView(mVf_edittext, R.anim.slide_out_bottom);
				hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
				
				
				
			

		}
		
	}

	/**
	 * Short toast on this activity.
	 */
	public void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	

	
	/**
	 * Builds one ACTION_SEND intent per app that accepts image/jpeg, each bound to its package.
	 * The first becomes the chooser's main intent and the rest are passed as
	 * EXTRA_INITIAL_INTENTS. If no app matches, nothing is shown, and any exception is ignored.
	 */
	private void shareDefault(String imagePath) {
	    try
	    {
	        List<Intent> targetedShareIntents = new ArrayList<Intent>();

	        Intent share = new Intent(android.content.Intent.ACTION_SEND);
	        share.setType("image/jpeg");
	        

	        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

	        if (!resInfo.isEmpty()){
	                for (ResolveInfo info : resInfo) {
	                    Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
	                    targetedShare.setType("image/jpeg");
	                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

	                    targetedShare.setPackage(info.activityInfo.packageName);
	                    targetedShareIntents.add(targetedShare);

	                }

	                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose to share your photo");
	                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	                startActivity(chooserIntent);
	            }

	    }
	    catch(Exception e){
	    }

	}
	
	/**
	 * Decodes a saved background off the main thread and sets it on the background view, with
	 * progress shown while it decodes.
	 */
	public class LoadBitmapFromSdcard extends  AsyncTask<String, Void, Void>{
		
		Bitmap b;
		@Override
		protected void onPreExecute() {
			showProgress();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(String... params) {
			b = ProcessBitmap.decodeFileNoScale(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mIvBackground.setImageBitmap(b);
			dismissProgress();
			super.onPostExecute(result);
		}
		
	}
	
	/**
	 * Formats the current time as "yyyy-MM-dd_HH:mm:ss" in the PST zone, always 19 characters. The
	 * save task removes the separators from it.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final String getDateTime() {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("PST"));
		return df.format(new Date()).toString();
	}
	
	/**
	 * Copies every character except c to the front of a buffer of the original length. The unused
	 * tail stays as NUL characters. Example: the 19-character time stamp loses 2 dashes, 1
	 * underscore and 2 colons over three calls, leaving 14 digits and 5 NULs, which the caller's
	 * trim() removes.
	 */
	public static String removeChar(String s, char c)
	{
		StringBuffer r = new StringBuffer(s.length());
		r.setLength(s.length());
		int current = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char cur = s.charAt(i);
			if (cur != c) r.setCharAt(current++, cur);
		}
		return r.toString();
	}
	/**
	 * Drops list contents, adapter caches, image-loader caches and the PhotoSortrView images, then
	 * recycles the edit-chain bitmaps before the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
				
				if(mListFolder != null){mListFolder.clear(); mListFolder = null;}
				if(mListImageUrls != null)
				{
					mListImageUrls.clear();
					mListImageUrls =  null;
				}
				if(mPhotoSortView != null)
				{
					mPhotoSortView.RemoveAllImage();
					mPhotoSortView = null;
				}
				
				
				if(mAdapterFilter != null) mAdapterFilter = null;
				if(mAdapterShapeOnline != null){
					mAdapterShapeOnline.clearCache();
					mAdapterShapeOnline = null;
				}
				if(mAdapterStickerDownload != null){
					mAdapterStickerDownload.clearCache();
					mAdapterStickerDownload = null;
				}
				if(mAdapterStickerLocal != null){
					mAdapterStickerLocal = null;
				}
				if(mAdapterStickerOnline != null){
					mAdapterStickerOnline.clearCache();
					mAdapterStickerOnline = null;
				}
				
				
				
			
				if(mListFilterCrop != null) {
					mListFilterCrop.clear();
					mListFilterCrop = null;
				}
				if(mListStickerOnline != null){
					mListStickerOnline.clear();
					mListStickerOnline = null;
				}
				if(mListShapeOnline != null) {mListShapeOnline.clear(); mListShapeOnline = null;}
				if(mListBackgroundOnline != null) {mListBackgroundOnline.clear(); mListBackgroundOnline = null;}
				if(mListStickerDownload != null){
					mListStickerDownload.clear();
					mListStickerDownload = null;
				}
				if(mListBgSdcard != null){
					mListBgSdcard.clear();
					mListBgSdcard = null;
				}
				
				
				
				mImageLoader.clearDiscCache();
				mImageLoader.clearMemoryCache();
			
				recycleBitmap(mBmCrop);
				recycleBitmap(mBmEffect);
				recycleBitmap(mBmFilter);
				recycleBitmap(mBmImageFrame);
				recycleBitmap(mBmSticker);
				recycleBitmap(mBmLast);
				recycleBitmap(mBmRadius);
				recycleBitmap(mBmPoly);
				recycleBitmap(mBmRotation);
				
				
				mIvCrop = null;
				
				System.gc();
				
	
		super.onDestroy();
	}
	
	/**
	 * Null is skipped, so fields never assigned can be passed.
	 */
	public void recycleBitmap(Bitmap bm){
		if(bm != null) bm.recycle();
	}
	/**
	 * Fills the folder list only while it is empty, so a second scan (from onCreate, OpenGallery
	 * or LoadAllFolder) that finishes later adds no duplicates. After onDestroy the list is null
	 * and the result is ignored.
	 */
	@Override
	public void onBucketsLoaded(List<ItemFolderImage> buckets) {
		if(mListFolder!= null && mListFolder.size() == 0){
			mListFolder.addAll(buckets);
			mAdapterFolder.notifyDataSetChanged();
			
			dismissProgress();
		}
		
	}
	
	/**
	 * Calls hideButtonResizeDelete on each registered sticker view, passing the one that was
	 * touched.
	 */
	@Override
	public void getView(FingerResizeView stickerView) {
		try {
			if(mListViewSticker != null && mListViewSticker.size() != 0){
				for (FingerResizeView view : mListViewSticker) {
					if(view != null) view.hideButtonResizeDelete(stickerView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes a deleted sticker view from the main frame.
	 */
	@Override
	public void actionDeleteItem(FingerResizeView singleView) {
		mMainFrame.removeView(singleView);
	}
	
	 /**
	  * Applies filter id params[0] to mBmCrop off the main thread. It then redoes the effect and
	  * the border or shape steps on the main thread.
	  */
	 class AsyntaskFilterImage extends AsyncTask<Integer, Void, Void>{

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				Numberfilter = params[0];
				// Ids 0 to 12 go to PhotoProcessing, 13 and 14 use EffectingImage, in the same
				// order as AsyntaskInitFilter's thumbnails. If a filter throws, mBmFilter keeps
				// its previous bitmap.
				if(params[0]< 13 ){
					mBmFilter  =  PhotoProcessing.filterPhoto(mBmCrop, params[0], false );
				}
				else{
					switch (params[0]) {
					case 13:
						mBmFilter   = EffectingImage.convertColorIntoBlackAndWhiteImage(mBmCrop);
						break;
					case 14:
						mBmFilter  = EffectingImage.ConvertToSepia(mBmCrop);
						break;
					}
			
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissProgress();
			// A chosen effect is laid over the new filter result, so changing the filter keeps the
			// effect.
			if(PositionEffect >= 0)
			{
				CheckFilterEffect = true;
				mBmEffect =  getBitmapEffect(mBmFilter, 
						mIdEffectLarge[PositionEffect]);
			}
			
			ProcessRadioBitmap();
			super.onPostExecute(result);
		}
		
	}
	
	 
	 
	 
	 /**
	  * Appends the bundled backgrounds, pairing mIdBackgroundThumbs with mIdBackground by index.
	  * AsyntaskLoadBgLocal starts it after adding the downloaded files, so saved backgrounds are
	  * listed first.
	  */
	 class AsyntaskLoadBgLocal2 extends AsyncTask<Void, Void, Void>{
			// Filled in the background and handed to the adapter's list on the main thread.
			List<ItemBgOnline> items = new ArrayList<ItemBgOnline>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingGetServer(mLLShowLoadingStickerBgGetServer);
			}
			@Override
			protected Void doInBackground(Void... params) {
				
				
				try {
				for (int i = 0; i < mIdBackground.length; i++) {
					
					ItemBgOnline obj = new ItemBgOnline(mIdBackgroundThumbs[i], mIdBackground[i]
							, true);
					items.add(obj);
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mListBgSdcard.addAll(items);
				mAdapterBgSdcard.notifyDataSetChanged();
				hideLoadingGetServer(mLLShowLoadingStickerBgGetServer);
				super.onPostExecute(result);
			}
			
		}
	 
	 /**
	  * Lists backgrounds saved in FolderBackground. Each is listed with its thumbnail path in
	  * FolderThumbsBg, then the adapter is set and the bundled ones are appended.
	  */
	 class AsyntaskLoadBgLocal extends AsyncTask<Void, Void, Void>{
		// Filled in the background and handed to the adapter's list on the main thread.
		List<ItemBgOnline> items = new ArrayList<ItemBgOnline>();

		@Override
		protected void onPreExecute() {
			showProgress("Loading background...");
			// The list and adapter are created on the main thread before the work starts, so
			// onPostExecute and AsyntaskLoadBgLocal2 find them.
			if(mListBgSdcard == null)
				mListBgSdcard = new ArrayList<ItemBgOnline>();
			if(mAdapterBgSdcard== null)
				mAdapterBgSdcard = new AdapterBgLocal(mListBgSdcard, mContext);
			
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
		
			try {
				File mFileDefault = new File(FolderBackground);
				File[] fileDfSmall = mFileDefault.listFiles();
				
				// listFiles returns null when the folder does not exist. The resulting exception
				// is caught, no file entries are added, and the bundled backgrounds are still
				// appended afterwards.
				if(fileDfSmall.length > 0){
				    String nameFile;        
				     for(int i=0;i < fileDfSmall.length;i++)
				     {
				         nameFile = fileDfSmall[i].getName();
				        	 String pathFullImageDefaultLarge = FolderBackground+ nameFile;
				    		 String pathFullImageDefaultSmall = FolderThumbsBg + nameFile;
				        	 
				        	 // File entries use the file name as id with a thumbnail path and a
				        	 // full-size path. false marks them as not bundled, which the local
				        	 // grid tap uses to read the file.
				        	 ItemBgOnline obj = new ItemBgOnline(nameFile, pathFullImageDefaultSmall, 
				        			 pathFullImageDefaultLarge, false);
				        	 items.add(obj);
				     }
				    
				}
					
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				mListBgSdcard.addAll(items);
				mAdapterBgSdcard.notifyDataSetChanged();
				mGvBackground.setAdapter(mAdapterBgSdcard);
				new AsyntaskLoadBgLocal2().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissProgress();
			super.onPostExecute(result);
		}
		
	} 
	
	
	 
	 
	 /**
	  * Fills mListShapeOnline with the 105 built-in shapes, then with each file in FolderShape
	  * that also has a thumbnail in FolderThumbsShape. The resulting count is stored as
	  * mSizeListShapeLocal.
	  */
	 class AsyntaskLoadShapeDownload extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				for (int i = 0; i < mIdShapeLarge.length; i++) {
					ItemShapeOnline itemShape = new ItemShapeOnline(true, mIdShapeSmall[i], mIdShapeLarge[i]);
					mListShapeOnline.add(itemShape);
				}
				
				File mFileDefaultSmall = new File(FolderShape);
				File[] fileDfSmall = mFileDefaultSmall.listFiles();
				
			    String nameFile;               
			    for(int i = 0;i < fileDfSmall.length;i++)
			    {
			        try {
			        	nameFile = fileDfSmall[i].getName();
			        	String pathShape =FolderShape + nameFile;
				        String pathShapeThumbs = FolderThumbsShape + nameFile;
				        
				        File fileLarge = new File(pathShape);
				        File fileSmall = new File(pathShapeThumbs);
				        // A shape is listed only if both files exist, so one whose thumbnail
				        // download has not finished stays out.
				        if(fileLarge.exists() && fileSmall.exists()){
				        	ItemShapeOnline obj = new ItemShapeOnline(false, nameFile,pathShapeThumbs, pathShape);
				        	mListShapeOnline.add(obj);
				        }
			        	
					} catch (Exception e) {
						e.printStackTrace();
					}
			        
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
				return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			
			mAdapterShapeOnline.notifyDataSetChanged();
			// Recorded after the scan so server offsets and the offline check can tell local
			// shapes from fetched ones.
			mSizeListShapeLocal = mListShapeOnline.size() ;

			super.onPostExecute(result);
		}
		
	}
	 
	 
	 
	
	
	
	 /**
	  * Lists every file in FolderSticker for the download tab, using the same name in
	  * FolderThumbsSticker as the thumbnail path. Only the full-size file's existence is checked.
	  */
	 class AsyntaskLoadStickerDownload extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			showProgress("Loading...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				File mFileDefaultSmall = new File( FolderSticker);
				File[] fileDfSmall = mFileDefaultSmall.listFiles();
				
			    String nameFile;               
			    for(int i = 0;i < fileDfSmall.length;i++)
			    {
			        try {
			        	nameFile = fileDfSmall[i].getName();
			        	String pathFullImageDefaultLarge = FolderSticker+ nameFile;
				         String pathThumbsSticker = FolderThumbsSticker + nameFile;
				         File fileLarge = new File(pathFullImageDefaultLarge);
				         if(fileLarge.exists()){
				        	 	ItemStickerOnline obj = new ItemStickerOnline(nameFile, 
				        	 			pathFullImageDefaultLarge, pathThumbsSticker);
					        	mListStickerDownload.add(obj);
				         }
					} catch (Exception e) {
						e.printStackTrace();
					}
			        
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}
				return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				mAdapterStickerDownload.notifyDataSetChanged();
				mGvSticker.setAdapter(mAdapterStickerDownload);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			dismissProgress();
			super.onPostExecute(result);
		}
		
	}
	 
	 
	 
	 
	 /**
	  * Downloads a thumbnail into mFolderThumbsDownloadCurent under the given name. The field is
	  * read when the task runs. Nothing is returned and failures are only logged.
	  */
	 class AsyntaskDownloadImageThumbs extends AsyncTask<String, String, Void>{
			@Override
			protected Void doInBackground(String... params) {
				
				try {
					String link = params[0];
					String name = params[1].toString();
					File myDir = new File(mFolderThumbsDownloadCurent);
					// Skips names that would resolve outside the target folder.
					if (!isInsideFolder(myDir, new File(myDir, name))) return null;
					if (!myDir.exists())  myDir.mkdirs(); 
					 URL url = new URL(link);
		             HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		             urlConnection.setRequestMethod("GET");
		             urlConnection.setDoOutput(false);
		             urlConnection.connect();
		             InputStream inputStream = urlConnection.getInputStream();
		             byte[] buffer = new byte[1024];
		             int bufferLength = 0;
		             // The file is written only when Until.checkSdcardAvailable reports storage.
		             // The body is copied in 1024-byte chunks until read returns -1.
		             if(Until.checkSdcardAvailable()){
		            	 File file = new File(mFolderThumbsDownloadCurent  , name  );
		            	 if(file.createNewFile()){
					           file.createNewFile();
				          }

		            	FileOutputStream fileOutput = new FileOutputStream(file);
		            	 while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
			            	 fileOutput.write(buffer, 0, bufferLength);
		            	 }
		            	 fileOutput.close();
		             }  
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			 
			}
		}
	
	 
	 
	 
	 
	 
	 
	 /**
	  * Downloads a background or sticker into mFolderDownloadCurent. On completion it shows the
	  * image, as the background or as a canvas sticker, depending on which folder the field names.
	  */
	 class AsyntaskDownloadImage extends AsyncTask<String, String, Void>{
			Bitmap bitmap;
			String name = "", link = "";
			@Override
			protected void onPreExecute() {
				showProgress("Loading...");
				super.onPreExecute();
			}
			
			@SuppressLint("NewApi")
			@Override
			protected Void doInBackground(String... params) {
				 link = params[0];
				 name = params[1].toString();
				try {
					
					 
					
					File myDir = new File(mFolderDownloadCurent);
					// Same containment check as the thumbnail task. A rejected name returns early,
					// and onPostExecute then finds no bitmap.
					if (!isInsideFolder(myDir, new File(myDir, name))) return null;
					if (!myDir.exists())  myDir.mkdirs(); 
					 URL url = new URL(link);
		             HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		             urlConnection.setRequestMethod("GET");
		             urlConnection.setDoOutput(false);
		             urlConnection.connect();
		             InputStream inputStream = urlConnection.getInputStream();
		             byte[] buffer = new byte[1024];
		             int bufferLength = 0;
		             if(Until.checkSdcardAvailable()){
		            	 File file = new File(mFolderDownloadCurent  , name  );
		            	 if(file.createNewFile()){
					           file.createNewFile();
				          }

		            	FileOutputStream fileOutput = new FileOutputStream(file);
		            	 while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
			            	 fileOutput.write(buffer, 0, bufferLength);
		            	 }
		            	 fileOutput.close();
		             }  
		             
		             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
		             bitmap = BitmapFactory.decodeStream(bufferedInputStream); 
		             
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			 
			}

			@Override
			protected void onPostExecute(Void result) {
				try {
					// If no bitmap was decoded, the saved file is read back instead. Any other
					// folder value, such as FolderThumbsBg, displays nothing.
					if(mFolderDownloadCurent.equals(FolderBackground)){
						if(bitmap != null) mIvBackground.setImageBitmap(bitmap);
						else if(CheckFileSdcard(FolderBackground, name))
							mIvBackground.setImageBitmap(
									ProcessBitmap.decodeFileNoScale(FolderBackground+name));
					}else if(mFolderDownloadCurent.equals(FolderSticker))
					{	if(bitmap != null)
							mPhotoSortView.addImage(mContext,
								ProcessBitmap.ShadowBitmap(bitmap), 0.15);
							else if(CheckFileSdcard(FolderSticker, name)){
								mBmSticker = ProcessBitmap.decodeFileNoScale(FolderSticker + name);
								mPhotoSortView.addImage(mContext,
										ProcessBitmap.ShadowBitmap(mBmSticker), 0.15);
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				dismissProgress();
				super.onPostExecute(result);
			}

			@Override
			protected void finalize() throws Throwable {
				super.finalize();
			}
			  
	 }
	 
	 
	 
	 /**
	  * Downloads a shape mask into FolderShape, then applies it to bmTemp on the main thread. If
	  * the file is still missing, a toast asks for another shape.
	  */
	 class AsyntaskDownloadShapeAndSetShape extends AsyncTask<String, String, Void>{
			
			String name= "";
			@Override
			protected void onPreExecute() {
				showProgress("Processing...");
				super.onPreExecute();
			}
			
			@Override
			protected Void doInBackground(String... params) {
				
					try {
						String link = params[0];
						 name = params[1].toString();
						File myDir = new File(FolderShape);
						if (!isInsideFolder(myDir, new File(myDir, name))) return null;
						if (!myDir.exists())  myDir.mkdirs(); 
						 URL url = new URL(link);
			             HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			             urlConnection.setRequestMethod("GET");
			             urlConnection.setDoOutput(false);
			             urlConnection.connect();
			             InputStream inputStream = urlConnection.getInputStream();
			             byte[] buffer = new byte[1024];
			             int bufferLength = 0;
			             if(Until.checkSdcardAvailable()){
			            	 File file = new File(FolderShape  , name  );
			            	 if(file.createNewFile()){
						           file.createNewFile();
					          }

			            	FileOutputStream fileOutput = new FileOutputStream(file);
			            	 while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
				            	 fileOutput.write(buffer, 0, bufferLength);
			            	 }
			            	 fileOutput.close();
			             }  
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				 
				
			}

			@Override
			protected void onPostExecute(Void result) {
				 try {
					 if(CheckFileSdcard(FolderShape, name))
					 {
						 Bitmap blend = ProcessBitmap.decodeFileNoScale(FolderShape + name);
						 // Uses bmTemp as it is at completion time, which is the base chosen when
						 // the shape was tapped unless another edit changed it in between.
						 mBmPoly = getPolyBitmap(mContext, bmTemp, blend);
						 setBitmapImageEditer(mBmPoly);
					 }else {
						 showToast("Error shape, please try with other shape");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				dismissProgress();
				super.onPostExecute(result);
			}
	 }
	 
	 
	 
/**
 * Renders mMainFrame through its drawing cache to a full-quality JPEG in the save folder,
 * registers it with the media scanner, and then shows a toast or opens the share chooser. If
 * anything throws, onPostExecute retries under a second root.
 */
private class AsynTaskSaveImage extends AsyncTask<String, Void, Void>{
	 	Bitmap bm ;
	 	String saveOrShare = "";
    @Override
     @SuppressLint("NewApi")
    protected Void doInBackground(String...str) {
         try {
        	 saveOrShare = str[0].toString();
        	 
        	 // The drawing cache bitmap is the visible frame, meaning the background plus
        	 // everything on the PhotoSortrView. onPostExecute destroys the cache after a save.
        	 mMainFrame.setDrawingCacheEnabled(true);
 			 bm = mMainFrame.getDrawingCache();
        	 root = Environment.getExternalStorageDirectory().toString();
             File myDir = new File(root + "/" + nameFolderSaveSdcard + "/");   
             
             if (!myDir.exists()) 
                            myDir.mkdirs();
             // Removes '-', '_' and ':' from the time stamp and trims the NUL padding, leaving 14
             // digits.
             String currentDateTimeString =  MainActivity.removeChar(MainActivity.removeChar(MainActivity.removeChar( MainActivity.getDateTime(),'-'),'_'),':').trim();
             
             // Saves get a unique time-stamped name. Shares always write fotos.jpg, so each share
             // replaces the last one.
             if(saveOrShare == "save" )
             fname = "fotos_"+ currentDateTimeString+".jpg";
             else fname = "fotos.jpg";
             pathShare = root + "/" + nameFolderSaveSdcard + "/" + fname;
             
             ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
           	 File file = new File (myDir, fname); 
             file.createNewFile();
             fo = new FileOutputStream(file);
             fo.write(bytes.toByteArray());
             fo.close();
             
             String[] paths = new String[] { root + "/" + nameFolderSaveSdcard + "/" + fname };

              String[] mimeTypes = new String[] { "image/*" };

              
              
              // Scanning the file makes it appear in gallery apps without a storage rescan.
              MediaScannerConnection.scanFile(mContext, paths, mimeTypes, null);
              saveimage = true;
         }
         catch (Exception e) {
        	saveimage = false;
        	 e.toString();
         }
            return null;
    }
                     

    @SuppressLint("NewApi")
	@Override
    protected void onPostExecute(Void result) {
    	
                                 // Success shows the result. Failure runs the retry, which reports
                                 // "Image can not saved" if it fails too.
                                 super.onPostExecute(result);
                                 try {
                                                 if(saveimage)
                                                 {
                                                                 mMainFrame.destroyDrawingCache();
                                                                 dismissProgress();
                                                                 if(saveOrShare == "save" ) showToast("Image saved");
                                                                 else {
                                                                	
                                                                	 shareDefault(pathShare);
                                                                 }
                                                               
                                                 }
                                                 else {
                                                                 try {
                                                                                 // Runs only after the first write failed. It retries
                                                                                 // under another root with a name made of the
                                                                                 // timestamp alone. A failed retry reports the failure.
                                                                                 root = "mnt/sdcard2";
                                                                                 File myDir = new File(root + "/" + nameFolderSaveSdcard + "/");      
                                                                                 if (!myDir.exists()) 
                                                                                                 myDir.mkdirs();
                                                                                 String currentDateTimeString =  MainActivity.removeChar(MainActivity.removeChar(MainActivity.removeChar( MainActivity.getDateTime(),'-'),'_'),':').trim();
                                                                                 fname = currentDateTimeString + ".jpg";
                                                                                 ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                                                                 bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                                                                                 File file = new File (myDir, fname); 
                                                                                                 file.createNewFile();
                                                                                                 fo = new FileOutputStream(file);
                                                                                                 fo.write(bytes.toByteArray());
                                                                                                 fo.close();

                                                                                 String[] paths = new String[] { root + "/" + nameFolderSaveSdcard + "/" + fname };
                                                                                  String[] mimeTypes = new String[] { "image/*" };
                                                                                  MediaScannerConnection.scanFile(mContext, paths, mimeTypes, null);
                                                                                  
                                                                                  dismissProgress();
                                                                                  mMainFrame.destroyDrawingCache();
                                                                                  if(saveOrShare == "save" )  showToast("Image saved");
                                                                                  else {
                                                                                	  shareDefault(pathShare);
                                                                                  }
                                                                               
                                                                                  
                                                                 }
                                                                 catch (Exception e) {
                                                                                 dismissProgress();
                                                                                 showToast("Image can not saved, please check your memory");
                                                                 }       
                                                 }
                                                                
                                               
                                 } catch (Exception e) {
                                        
                                 }
    }
    
    
    
}
	 
	
	
	
	/**
	 * Builds the filter strip's thumbnails once from R.drawable.bm_filter, in filter-id order, and
	 * attaches them to the strip on the main thread.
	 */
	class AsyntaskInitFilter extends AsyncTask<Void, Void,Void >{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs only while the list is empty, so the thumbnails are not built twice.
				if(mListFilterCrop.size() == 0){
					Bitmap mBitmapFilter = BitmapFactory.decodeResource(getResources(), R.drawable.bm_filter);
					mListFilterCrop.add(mBitmapFilter);
					for(int i=1;i<=12;i++){
						mListFilterCrop.add(PhotoProcessing.filterPhoto(mBitmapFilter, i, false ));
					}
					mListFilterCrop.add(EffectingImage.convertColorIntoBlackAndWhiteImage(mBitmapFilter));
					mListFilterCrop.add(EffectingImage.ConvertToSepia(mBitmapFilter));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				mAdapterFilter = new AdapterFilter(mContext, mListFilterCrop);
				mHListviewFilterCrop.setAdapter(mAdapterFilter);
				mAdapterFilter.notifyDataSetChanged();				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	 
	 /**
	  * Fetches one page of shapes at the current limit and offset, parsing it off the main thread.
	  * A null result means the request or the parsing failed.
	  */
	 class AsynLoadShapeOnline extends AsyncTask<Void, Void, ShapeEntity>{

		 String linkShape, linkThumbShape, name ;
			@Override
			protected void onPreExecute() {
				showLoadingGetServer(mLLShowLoadingForShapeGetServer);
				super.onPreExecute();
			}

			@Override
			protected ShapeEntity doInBackground(Void... params) {
				ShapeEntity entity;
				try {
					// A blocking request, which is why it runs in doInBackground rather than
					// through the Volley queue used for backgrounds and stickers.
					InputStream source = Server.requestGet(
					ServerURL.getUrlShapeLimit(mLimitgetShape, mOffsetgetShape));
					Gson gson = new Gson();
					String json = Server.inputStreamToString(source).toString();	
					entity = gson.fromJson(json, ShapeEntity.class);
				} catch (Exception e) {
					entity = null;
					e.printStackTrace();
				}
				
				return entity;
			}

			@Override
			protected void onPostExecute(ShapeEntity result) {
				try {
					
					// A failed request shows a toast and hides the loading bar. The early return
					// skips the bar handling at the end of the method.
					if(result == null)
					{
						showToast("Error load shape");
						hideLoadingGetServer(mLLShowLoadingForShapeGetServer);
						return;
					}
					
					if(result.mStatus == 0){
						
						if(result.mListItemShape != null && result.mListItemShape.size() >0){
							mTotalCountShape = result.mTotal;
							for (ItemShapeOnline item : result.mListItemShape) {
								// Fetched shapes are marked as not bundled, so
								// setBitmapBorderShadowAndRadiusShape reads them from FolderShape
								// or downloads them when tapped.
								item.setIsResource(false);
								mListShapeOnline.add(item);
							}
							// mListShapeOnline starts with the local shapes, the built-ins and those
							// read from FolderShape (mSizeListShapeLocal). Subtracting them gives the
							// server offset. Example: 105 built-ins, 2 downloaded and 20 fetched give
							// size 127 and offset 20.
							mOffsetgetShape = mListShapeOnline.size() - mSizeListShapeLocal;
						}
						// Refreshes the grid even when the page was empty. In that case the offset
						// and total stay as they were.
						mAdapterShapeOnline.notifyDataSetChanged();
					}
					else {
						showToast( "Error connect, please try later");
						
						// After a server error, the local shapes are reloaded into a cleared list
						// only when the list holds nothing beyond the built-ins.
						if( mListShapeOnline.size() -mIdShapeSmall.length < 1 ) {
							mListShapeOnline.clear();
							new AsyntaskLoadShapeDownload().execute();
							mAdapterShapeOnline.notifyDataSetChanged();
						}
						
					}
					super.onPostExecute(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Hides the shape loading bar so the scroll listener can request the next page.
				hideLoadingGetServer(mLLShowLoadingForShapeGetServer);
				

			}
			
		 
	 }
	 
	
	
}
