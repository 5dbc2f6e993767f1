/*
 * Builds the view for each cell of an asymmetric grid that mixes articles and advertisements, as
 * the getActualView hook of the grid adapter base class. The item's category name, its column and
 * row spans, and device facts held in static fields of MainActivity pick the layout. Ads become
 * either an offline image read from the app's files folder or a WebView that renders the item's
 * HTML body, and articles become one of four title, summary and image tiles. Border colour, border
 * width, header colour and animation speed are read from a private preference file on every call,
 * so changed settings show on the next rebind. Ad web views share the public forReloadWebView flag
 * with their animation callbacks, which decides when the HTML is loaded again. The helpers at the
 * end check connectivity, which picks between offline and web-view ads, and turn a picture
 * drawable or a URL into a bitmap.
 */
package com.telsavio.gridview.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.applidium.shutterbug.FetchableImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.model.GridItem;
import com.telsavio.gridview.library.widget.AsymmetricGridView;
import com.telsavio.gridview.library.widget.AsymmetricGridViewAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Grid adapter for GridItem cells. It builds each cell's view in getActualView and has no fields
 * of its own beyond the reload flag and the speed value below; the context, grid and items are
 * held by the base class.
 */
public class MainActivityAdapter2_0 extends AsymmetricGridViewAdapter<GridItem> {

    /**
     * Shared by every ad web view this adapter builds. A global-layout listener loads its ad's
     * HTML only while this is true, then clears it. Each ad animation start sets it back to true.
     * So after one cell has loaded, later layout passes do not reload pages until an animation
     * runs again. Being public, other code can also set it to make the next layout pass reload.
     */
    public boolean forReloadWebView=true;
    public int speedModifier=0;

    /**
     * Hands the context, the grid and the item list to the base adapter. The context used
     * throughout getActualView is the inherited field.
     */
    public MainActivityAdapter2_0(Context context, AsymmetricGridView listView,
                                  List<GridItem> items) {
        super(context, listView, items);
    }

    /**
     * Returns a newly inflated view for the item at position and never reuses convertView, so each
     * bind inflates, styles and animates a fresh view. Branch order matters. Square ads come
     * first, then non-square ads on tablets, then the remaining ads, and finally articles chosen
     * by span and screen size. Any exception is logged by the outer catch, and the method then
     * returns whatever itemBox holds at that moment.
     */
    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getActualView(int position, View convertView, ViewGroup parent) {

        // Stays null if something throws before a layout is inflated, and the caller then receives
        // null. After inflation, a failure returns the view configured up to the failing step.
        View itemBox = null;

        try {
            final GridItem item = getItem(position);
            // Read on each bind. BorderColor, BorderWidth, ArticleTopColor and animSpeed all come
            // from this file, and a missing key falls back to the default passed at each call.
            SharedPreferences prefs = context.getSharedPreferences("enter2", Context.MODE_PRIVATE);
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Animation animation;
            //Advertisement boxes using images with forced sizing
            if (item.getCategoryName().equals("Advertisement") && item.getColumnSpan()==item.getRowSpan()) {
                // With no active network, the HTML body cannot fetch its resources, so a locally
                // saved image is shown instead of a WebView.
                boolean connected = checkConnectionState();
                 if(!connected) {
                    Log.d("D", "1478 No Connection need to load square ad image");
                    itemBox = vi.inflate(R.layout.box_image_view, null);
                    ImageView boxImageView = (ImageView)itemBox.findViewById(R.id.boxImageView);
                    //Setup Padding and color based on settings
                     RelativeLayout boxedWebViewContainer = (RelativeLayout) itemBox.findViewById(R.id.boxedWebViewContainer);
                     // Color.parseColor throws on a malformed stored colour, and Integer.parseInt
                     // throws on a non-numeric width. Either lands in the outer catch, which
                     // returns the inflated but unfinished view. With BorderWidth "2", the
                     // container gets 2 px of padding on each side, so its background shows as a 2
                     // px frame.
                     boxedWebViewContainer.setBackgroundColor(Color.parseColor(prefs.getString("BorderColor", "#000000")));
                     String borderPaddingString = prefs.getString("BorderWidth", "2");
                     int borderPadding = Integer.parseInt(borderPaddingString);
                     boxedWebViewContainer.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);

                     // If the file is missing, the layout is returned with its border but with no
                     // image and no header colour.
                     if(new File(context.getFilesDir()+"/SquareAd.png").exists()){
                         Bitmap boxImageBitmap = BitmapFactory.decodeFile(context.getFilesDir()+"/SquareAd.png");
                         boxImageView.setImageBitmap(boxImageBitmap);
                         // FIT_XY stretches the bitmap to the view's exact bounds, ignoring its
                         // aspect ratio, so the saved image fills the whole square.
                         boxImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                         LinearLayout topAdHeaderImage = (LinearLayout)itemBox.findViewById(R.id.topAdHeaderImage);
                         //Work on tablet need to get size and calculate for the density of the display
                         if(MainActivity.isTablet){
                             // Converts 40 sp to pixels with the display's scaled density. For
                             // example, a scaled density of 2.0 gives 80 px. On phones the header
                             // keeps the height from the layout.
                             int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                     40, context.getResources().getDisplayMetrics());
                             topAdHeaderImage.getLayoutParams().height=px;
                         }
                         Log.d("D", "12458 Dead Before Top Color 1");
                         topAdHeaderImage.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
                         Log.d("D", "12458 Dead After Top Color 1");
                     }

                }else {
                     // Online square ad: the HTML body is rendered in a bordered WebView with a
                     // coloured header.
                     itemBox = vi.inflate(R.layout.box_web_view, null);

                     final WebView lWebView = ((WebView) itemBox.findViewById(R.id.boxWebView));
                     LinearLayout layout = (LinearLayout) itemBox.findViewById(R.id.titleLinearLayout);
                     LinearLayout boxedWebViewContainer = (LinearLayout) itemBox.findViewById(R.id.boxedWebViewContainer);
                     boxedWebViewContainer.setBackgroundColor(Color.parseColor(prefs.getString("BorderColor", "#000000")));
                     int borderPadding = Integer.parseInt(prefs.getString("BorderWidth", "2"));
                     boxedWebViewContainer.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
                     //Lock onto layout tools and resize images in adver

                     itemBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                         boolean isLoaded = false;

                         @Override
                         public void onGlobalLayout() {
                             if (!isLoaded && forReloadWebView) {
                                 Log.d("D", "17554 loading the site");
                                 Log.d("D", "17554 loading the site lWebView.getMeasuredWidth() = " + lWebView.getMeasuredWidth() + " lWebView.getMeasuredHeight() = " + lWebView.getMeasuredWidth());
                                 // Publishes the measured width through a shared static field
                                 // before the page is loaded.
                                 SharedVariables.matrixVariable = lWebView.getMeasuredWidth();
                                 // Sets the initial zoom in percent so that 300 px of page width
                                 // fills the view. The multiply and divide run in int before the
                                 // float conversion. A width of 600 gives 60000 / 300 = 200, a
                                 // width of 450 gives 150, and a width of 0 gives 0.
                                 float Scale = (lWebView.getMeasuredWidth() * 100) / 300;
                                 lWebView.setInitialScale((int) Scale);
                                 // Loads the HTML string directly, with no base URL and a default
                                 // encoding.
                                 lWebView.loadDataWithBaseURL(null, item.getHtml_Body(), "text/html", null, "");
                                 isLoaded = true;
                                 forReloadWebView = false;
                             }
                         }
                     });

                     LinearLayout topAdHeader = (LinearLayout)itemBox.findViewById(R.id.topAdHeader);
                     topAdHeader.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
                     //Work on tablet need to get size and calculate for the density of the display
                     if(MainActivity.isTablet){
                         int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                 40, context.getResources().getDisplayMetrics());
                         topAdHeader.getLayoutParams().height=px;
                     }

                     // These settings are applied before any load runs. The listener registered
                     // above only fires on a later layout pass.
                     lWebView.getSettings().setJavaScriptEnabled(true);
                     // setAllowContentAccess does not exist on the oldest platform versions.
                     // Catching the NoSuchMethodError lets those devices skip this setting and
                     // carry on with the rest.
                     try {
                         lWebView.getSettings().setAllowContentAccess(true);
                     } catch (java.lang.NoSuchMethodError e) {
                         Log.d("D", "NO SUCH METHOD");
                     }
                     lWebView.getSettings().setAppCacheEnabled(true);
                     lWebView.getSettings().setUseWideViewPort(true);
                     lWebView.getSettings().setDomStorageEnabled(true);
                     lWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                     lWebView.setHorizontalScrollBarEnabled(false);
                     lWebView.setVerticalScrollBarEnabled(false);

                     //Links in the ad are opened in a separate web activity
                     lWebView.setWebViewClient(new WebViewClient() {
                         @Override
                         public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                             Log.d("D", "1498 loading url = " + urlString);
                             Intent loadInWebView = new Intent(context, WebActivity.class);
                             loadInWebView.putExtra("URLTOLOAD", urlString);
                             context.startActivity(loadInWebView);
                             return true;
                         }
                     });
                     //Swallow move events so the ad cannot be scrolled
                     lWebView.setOnTouchListener(new View.OnTouchListener() {
                         @Override
                         public boolean onTouch(View v, MotionEvent event) {
                             return (event.getAction() == MotionEvent.ACTION_MOVE);
                         }
                     });


                     String animSpeed = prefs.getString("animSpeed", "Normal");
                     Log.d("D", "1002 animSpeed = " + animSpeed);
                     // Normal adds 300 to a random 0 to 300, giving 300 to 600 ms. Fast gives 0 to
                     // 300 ms. None forces 0, so the animation finishes at once but its start
                     // callback still runs. Any other stored value skips the animation and its
                     // reload entirely.
                     if (animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
                         Random rand = new Random();
                         int speedModifier = 0;
                         if (animSpeed.equals("Normal") ) {
                             speedModifier = 300;
                         }
                         // nextInt(301) returns 0 to 300 inclusive. For example, a draw of 120
                         // under Normal gives 420 ms.
                         int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;

                         if(animSpeed.equals("None"))
                             randomSlideTransitionSpeed = 0;

                         Log.d("D","1002 Speed Modifier = "+speedModifier);
                         animation = AnimationUtils.loadAnimation(context, R.anim.expand);
                         animation.setDuration(randomSlideTransitionSpeed);
                         animation.setAnimationListener(new Animation.AnimationListener() {
                             // Runs when the animation begins drawing, after the view has been
                             // laid out. It reloads the HTML with a scale computed from the width
                             // measured at that moment.
                             public void onAnimationStart(Animation anim) {
                                 Log.d("D", "ANIMATION START");
                                 // Reopens the shared flag, so any ad listener that has not loaded
                                 // yet may load on its next layout pass.
                                 forReloadWebView = true;

                                 if (item.getCategoryName().equals("Advertisement")) {
                                     Log.d("D", "17544 3 Animation for an ad");
                                     float Scale = (lWebView.getMeasuredWidth() * 100) / 300;
                                     lWebView.setInitialScale((int) Scale);
                                     lWebView.loadDataWithBaseURL(null, item.getHtml_Body(), "text/html", null, "");
                                     Log.d("D", "item.getHtml_Body() = " + item.getHtml_Body());
                                 }
                             }

                             public void onAnimationRepeat(Animation anim) {
                             }

                             @Override
                             public void onAnimationEnd(Animation animation) {
                             }

                         });
                         // The animation runs on the whole cell. Its start callback, not this
                         // call, is what triggers the reload.
                         itemBox.startAnimation(animation);
                     }


                 }
            }

			else if (item.getCategoryName().equals("Advertisement") && MainActivity.isTablet) {

                // Non-square ad on a tablet: a bordered offline image when there is no network,
                // otherwise a single-row web view.
                boolean connected = checkConnectionState();
                //TODO Work on covering non tablet devices with square ad view
                if(!connected){
                    Log.d("D", "1478 No Connection need to load square ad image");
                    // Unlike the square offline case, no scale type is forced here, so the image
                    // keeps the one set by the layout.
                    itemBox = vi.inflate(R.layout.singlerowlistadverimage, null);
                    ImageView rowAdverImage = (ImageView)itemBox.findViewById(R.id.rowAdverImage);
                    LinearLayout singlerowlistadverimagecontainer = (LinearLayout) itemBox.findViewById(R.id.singlerowlistadverimagecontainer);
                    singlerowlistadverimagecontainer.setBackgroundColor(Color.parseColor(prefs.getString("BorderColor", "#000000")));
                    int borderPadding = Integer.parseInt(prefs.getString("BorderWidth", "2"));
                    singlerowlistadverimagecontainer.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);

                    if(new File(context.getFilesDir()+"/SquareAd.png").exists()){
                        Bitmap boxImageBitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/SquareAd.png");
                        rowAdverImage.setImageBitmap(boxImageBitmap);
                        LinearLayout topAdHeaderImage = (LinearLayout)itemBox.findViewById(R.id.topAdHeader);
                        //Work on tablet need to get size and calculate for the density of the display
                        if(MainActivity.isTablet){
                            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    40, context.getResources().getDisplayMetrics());
                            topAdHeaderImage.getLayoutParams().height=px;
                        }
                        Log.d("D", "12458 99 Dead Before Top Color 1");
                        topAdHeaderImage.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
                        Log.d("D", "12458 99 Dead After Top Color 2");
                    }

                }else {

                    Log.d("D", "10094 Advertisemnts");
                    // Online row ad. It has no border setup and no layout listener; the HTML is
                    // loaded straight away further down.
                    itemBox = vi.inflate(R.layout.singlerowlistadver, null);
                    Log.d("D", "14587 221 Inside singlerowlistinflateadver 1 item.getColumnSpan() = " + item.getColumnSpan() + " item.getRowSpan() = " + item.getRowSpan());

                    final WebView lWebView = ((WebView) itemBox.findViewById(R.id.boxWebView));


                    LinearLayout topAdHeader = (LinearLayout)itemBox.findViewById(R.id.topAdHeader);
                    topAdHeader.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
                    //Work on tablet need to get size and calculate for the density of the display
                    if(MainActivity.isTablet){
                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                40, context.getResources().getDisplayMetrics());
                        topAdHeader.getLayoutParams().height=px;
                    }

                    lWebView.getSettings().setJavaScriptEnabled(true);
                    lWebView.getSettings().setAllowContentAccess(true);
                    lWebView.getSettings().setAppCacheEnabled(true);
                    // Together with the wide viewport, overview mode starts the page zoomed out so
                    // its full width is visible.
                    lWebView.getSettings().setLoadWithOverviewMode(true);
                    lWebView.getSettings().setUseWideViewPort(true);
                    lWebView.getSettings().setBuiltInZoomControls(false);
                    lWebView.getSettings().setDomStorageEnabled(true);
                    lWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    lWebView.setHorizontalScrollBarEnabled(false);
                    lWebView.setVerticalScrollBarEnabled(false);
                    lWebView.setScrollContainer(false);


                    lWebView.setWebViewClient(new WebViewClient() {
                        // After each page load, the view's layout params are replaced with
                        // TableRow params. These pin the width to the measured width, match the
                        // parent's height, and give a weight of 1.
                        public void onPageFinished(WebView webview, String url) {

                            webview.capturePicture();

                            int Scale;
                            Scale = (lWebView.getMeasuredWidth() * 100) / 300;
                            Log.d("D", "14587 22 lwebview width = " + lWebView.getMeasuredWidth() + " scale = " + Scale);
                            int screenWidth = lWebView.getMeasuredWidth();
                            // The measured width is read after the load. A view not yet measured
                            // gets width 0 here.
                            lWebView.setLayoutParams(new TableRow.LayoutParams(screenWidth, TableRow.LayoutParams.MATCH_PARENT, 1f));

                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                            Log.d("D", "1498 loading url = " + urlString);
                            Intent loadInWebView = new Intent(context, WebActivity.class);
                            loadInWebView.putExtra("URLTOLOAD", urlString);
                            context.startActivity(loadInWebView);
                            return true;
                        }
                    });
                    lWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return (event.getAction() == MotionEvent.ACTION_MOVE);
                        }
                    });
                    // The first load happens immediately, not on a layout pass. The animation
                    // start below loads the page a second time with a height-based scale.
                    lWebView.loadDataWithBaseURL(null, item.getHtml_Body(), "text/html", null, "");

                    //Appending animation to advertisements
                    String animSpeed = prefs.getString("animSpeed", "Normal");
                    Log.d("D", "1002 animSpeed = " + animSpeed);
                    if (animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
                        Random rand = new Random();
                        int speedModifier = 0;
                        if (animSpeed.equals("Normal")) {
                            speedModifier = 300;
                        }

                        int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;

                        if (animSpeed.equals("None"))
                            randomSlideTransitionSpeed = 0;

                        Log.d("D", "1002 Speed Modifier = " + speedModifier);
                        animation = AnimationUtils.loadAnimation(context, R.anim.expand);
                        animation.setDuration(randomSlideTransitionSpeed);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation anim) {
                                Log.d("D", "ANIMATION START");
                                forReloadWebView = true;

                                if (item.getCategoryName().equals("Advertisement")) {
                                    Log.d("D", "17544 3 Animation for an ad");

                                    int Scale;
                                    // Scales against a 250 px tall page instead of a 300 px wide
                                    // one. A measured height of 500 gives 50000 / 250 = 200
                                    // percent, and an unmeasured view gives 0.
                                    Scale = (lWebView.getMeasuredHeight() * 100) / 250;
                                    Log.d("D", "14587 22 lwebview width = " + lWebView.getMeasuredWidth() + " scale = " + Scale);
                                    int screenHeight = lWebView.getMeasuredHeight();
                                    lWebView.setInitialScale(Scale);
                                    int screenWidth = TableRow.LayoutParams.MATCH_PARENT;
                                    // The view fills the row and only the height is pinned to the
                                    // measured value.
                                    lWebView.setLayoutParams(new TableRow.LayoutParams(screenWidth, screenHeight, 1f));

                                    // The reload runs after the new layout params are set, so the
                                    // page is drawn with the new initial scale.
                                    lWebView.loadDataWithBaseURL(null, item.getHtml_Body(), "text/html", null, "");
                                }
                            }

                            public void onAnimationRepeat(Animation anim) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }

                        });
                        itemBox.startAnimation(animation);
                    }
                }

			} else if(item.getCategoryName().equals("Advertisement")){
				// Non-square ad on a phone. Unlike the two branches above, it never checks
				// connectivity and always uses the web view, with the same listener, settings and
				// animation as the online square ad.
				itemBox = vi.inflate(R.layout.box_web_view, null);

				final WebView lWebView = ((WebView) itemBox.findViewById(R.id.boxWebView));
				LinearLayout layout = (LinearLayout) itemBox.findViewById(R.id.titleLinearLayout);
				LinearLayout boxedWebViewContainer = (LinearLayout) itemBox.findViewById(R.id.boxedWebViewContainer);
				boxedWebViewContainer.setBackgroundColor(Color.parseColor(prefs.getString("BorderColor", "#000000")));
				int borderPadding = Integer.parseInt(prefs.getString("BorderWidth", "2"));
				boxedWebViewContainer.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
				//Lock onto layout tools and resize images in adver

				itemBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isLoaded = false;
					 @Override
        			public void onGlobalLayout() {
						// Same one-time, flag-guarded load as in the square ad branch, scaled so
						// 300 px of page width fills the view.
						if(!isLoaded && forReloadWebView){
							Log.d("D","17554 loading the site");
						  float Scale = (lWebView.getMeasuredWidth() * 100) / 300;
						  lWebView.setInitialScale((int) Scale);
						  lWebView.loadDataWithBaseURL(null, item.getHtml_Body(), "text/html", null, "");
							isLoaded = true;
							forReloadWebView = false;
						}
        			}
    			});

                LinearLayout topAdHeader = (LinearLayout)itemBox.findViewById(R.id.topAdHeader);
                topAdHeader.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
                //Work on tablet need to get size and calculate for the density of the display
                if(MainActivity.isTablet){
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                            40, context.getResources().getDisplayMetrics());
                    topAdHeader.getLayoutParams().height=px;
                }

				lWebView.getSettings().setJavaScriptEnabled(true);
				try {
					lWebView.getSettings().setAllowContentAccess(true);
				} catch (java.lang.NoSuchMethodError e) {
					Log.d("D","NO SUCH METHOD");
				}
				lWebView.getSettings().setAppCacheEnabled(true);			
				lWebView.getSettings().setUseWideViewPort(true);
				lWebView.getSettings().setDomStorageEnabled(true);
				lWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				lWebView.setHorizontalScrollBarEnabled(false);
				lWebView.setVerticalScrollBarEnabled(false);	

				 //Calculates Scale for WebView at runtime based on the size of the view
				 float Scale = (itemBox.getMeasuredWidth()*100)/300;
				 Log.d("D","14587 22 Scale = "+Scale);

				// Links open in WebActivity and the WebView itself does not navigate.
				lWebView.setWebViewClient(new WebViewClient() {
										@Override
										public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                                            Log.d("D", "1498 loading url = " + urlString);
                                            Intent loadInWebView = new Intent(context, WebActivity.class);
                                            loadInWebView.putExtra("URLTOLOAD", urlString);
                                            context.startActivity(loadInWebView);
											return true;
										}
									});
				// Drags are consumed so the ad cannot scroll; taps still pass through.
				lWebView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return (event.getAction() == MotionEvent.ACTION_MOVE);
					}
				});


				String animSpeed = prefs.getString("animSpeed", "Normal");
				Log.d("D","1002 animSpeed = "+animSpeed);
				// Same duration rule as the other ads: 300 to 600 ms for Normal, 0 to 300 for
				// Fast, 0 for None, and no animation otherwise.
				if(animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
					Random rand = new Random();
					int speedModifier=0;

					if(animSpeed.equals("Normal") )
						speedModifier = 300;

					int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;

					if(animSpeed.equals("None"))
					{
						randomSlideTransitionSpeed = 0;
					}

					Log.d("D","1002 Speed Modifier Ad = "+speedModifier);
					animation = AnimationUtils.loadAnimation(context, R.anim.expand);
					animation.setDuration(randomSlideTransitionSpeed);
					animation.setAnimationListener(new Animation.AnimationListener() {
						// Reopens the shared flag and reloads the HTML, scaled to the width
						// measured when the animation starts.
						public void onAnimationStart(Animation anim) {
							Log.d("D","ANIMATION START");
							forReloadWebView = true;

							if(item.getCategoryName().equals("Advertisement")){
								Log.d("D","17544 3 Animation for an ad");
								float Scale = (lWebView.getMeasuredWidth()*100)/300;
								lWebView.setInitialScale((int)Scale);
								lWebView.loadDataWithBaseURL(null, item.getHtml_Body(), "text/html", null, "");
							}
						}
						public void onAnimationRepeat(Animation anim) {}

						@Override
						public void onAnimationEnd(Animation animation) {
						}

					});
					itemBox.startAnimation(animation);
				}	

			} else {
                 Log.d("D", "14587 221 before title set");
			    // Any item that is not an ad is an article. Unequal spans, as in a 2x1 cell, get
			    // the wide row layout with title and summary.
			    if(item.getColumnSpan() != item.getRowSpan()){
					Log.d("D","10094 new layout");
					itemBox=vi.inflate(R.layout.singlerowlist, null);
					Log.d("D", "14587 221 Inside singlerowlistinflate 1 item.getColumnSpan() = " + item.getColumnSpan() + " item.getRowSpan() = " + item.getRowSpan());
					// With an empty or missing image URL the image area is removed so the text
					// takes its space.
					if (item.getImage() == null || item.getImage().equals("")) {
						Log.d("D", "14587 2 killing visibility");
						RelativeLayout imageviewLayout = (RelativeLayout)itemBox.findViewById(R.id.imageviewLayout);
                        imageviewLayout.setVisibility(View.GONE);
					}
				 LinearLayout singleRowListContainer =(LinearLayout)itemBox.findViewById(R.id.singleRowListContainer);
					// The same border rule as the ads. A bad colour or width string sends the
					// whole bind into the outer catch.
					singleRowListContainer.setBackgroundColor(Color.parseColor(prefs.getString("BorderColor", "#000000")));
					int borderPadding = Integer.parseInt(prefs.getString("BorderWidth", "2"));
					singleRowListContainer.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);

					Log.d("D", "14587 221 Inside singlerowlistinflate 2");
					TextView articleTitle = (TextView)itemBox.findViewById(R.id.textTitleResize);
					//Title size scales with device type, density and screen size
					Double Modifier =1.0;
					if(MainActivity.isTablet)
						Modifier += 0.5;
					if(MainActivity.screenDensity>=2){
						Modifier+=0.5;
					}
					if(MainActivity.diag_inches >= 7.7){
						Modifier+=0.2;
					}
					if(MainActivity.screenDensity>=2 && MainActivity.isTablet){
						Modifier-=0.3;
					}

					// setTextSize with one argument is in sp. The two examples above give 22.8 sp
					// and 18 sp.
					articleTitle.setTextSize((float)(12 *Modifier));
					articleTitle.setMaxLines(3);
					// The title is parsed as HTML, so tags and entities render instead of showing
					// raw.
					articleTitle.setText(Html.fromHtml(item.getTitle()));
					articleTitle.setTypeface(Typeface.DEFAULT_BOLD);

					// A failure here only leaves the summary empty; the row is still returned and
					// animated.
					try{
						//Summary
						TextView articleTextPartial = (TextView) itemBox.findViewById(R.id.PartialText);
						articleTextPartial.setText(Html.fromHtml(item.getSummary()));
					} catch(Exception e){Log.d("D","14587 221 No Summary " + e);}

				}
				else if(item.getColumnSpan() == 1 && item.getRowSpan()== 1 &&  (MainActivity.diag_inches > 7.7) && (item.getImage() == null || item.getImage().equals(""))){
					Log.d("D","onebyoneboxpartialtext2_0 1");
					itemBox = vi.inflate(R.layout.onebyoneboxpartialtext2_0, null);
					try{
						Log.d("D","onebyoneboxpartialtext2_0 2");
						RoundedImageView backgroundImage = ((RoundedImageView) itemBox.findViewById(R.id.imageV1));
						Log.d("D","onebyoneboxpartialtext2_0 3");
						// Rounds 20 dp corners with no border; the same settings are used for the
						// images in the other tiles.
						Transformation transformation = new RoundedTransformationBuilder()
								.borderColor(Color.BLACK)
								.borderWidthDp(0)
								.cornerRadiusDp(20)
								.oval(false)
								.scaleType(ImageView.ScaleType.CENTER_INSIDE)
								.build();
						Log.d("D","onebyoneboxpartialtext2_0 3.1");
						if(item.getImage() == null || item.getImage().equals("")) {
								Log.d("D", "onebyoneboxpartialtext2_0 4.1");
								// The header colour fills the rounded image area, with a default
								// of its own here. A parse failure is caught locally, so the tile
								// keeps an empty image but still animates.
								String ArticleTopColor = prefs.getString("ArticleTopColor", "#FF00FF00");
								try {
									ColorDrawable color = new ColorDrawable(Color.parseColor(ArticleTopColor));
									backgroundImage.setImageDrawable(color);
									backgroundImage.setCornerRadius(20);
								} catch (Exception e) {
									Log.d("D", "onebyoneboxpartialtext2_0 4.2 e = " + e);
								}
							Log.d("D", "onebyoneboxpartialtext2_0 4.2");
								Log.d("D", "onebyoneboxpartialtext2_0 4.3");
							Log.d("D","BACKGROUND IMAGE SET COLOR?");
						} else {
							Log.d("D","onebyoneboxpartialtext2_0 3.2");
							// fit() waits until the view is measured and resizes the download to
							// its bounds, and centerCrop fills those bounds. The rounded
							// transformation is applied after both.
							Picasso.with(context).load(item.getImage())
									.centerCrop()
									.fit()
									.transform(transformation)
									.into(backgroundImage);
						}

						String animSpeed = prefs.getString("animSpeed", "Normal");
						Log.d("D","1002 animSpeed = "+animSpeed);
						// This animation has no listener, because article tiles have nothing to
						// reload.
						if(animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
							Random rand = new Random();

							int speedModifier = 0;
							if(animSpeed.equals("Normal") )
								speedModifier = 300;

							int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;

							if(animSpeed.equals("None"))
								randomSlideTransitionSpeed = 0;

							Log.d("D","Speed Modifier = "+speedModifier);
							animation = AnimationUtils.loadAnimation(context, R.anim.expand);
							animation.setDuration(randomSlideTransitionSpeed);
							itemBox.startAnimation(animation);
						}
					} catch(Exception e){Log.d("D","BAD IMAGE SET");}

				} else if(item.getColumnSpan() == 1 && item.getRowSpan()== 1) {
					Log.d("D", "Graf debug item span = 1 colum span = 1, inflating onebyoneboxtitleonly2_0");
					itemBox=vi.inflate(R.layout.onebyoneboxtitleonly2_0, null);	
					
					try{
						//Image + date
						FetchableImageView backgroundImage = ((FetchableImageView) itemBox.findViewById(R.id.imageV1));
						FetchableImageView backgroundGradient = ((FetchableImageView) itemBox.findViewById(R.id.onebyoneonlytitlegradient));
						                                                              
						Transformation transformation = new RoundedTransformationBuilder()
						        .borderColor(Color.BLACK)
						        .borderWidthDp(0)
						        .cornerRadiusDp(20)
						        .oval(false)
						        .scaleType(ImageView.ScaleType.CENTER_INSIDE)
						        .build();
						
						// Same rounding as the photo but without the scale type, so the gradient
						// overlay's corners match the rounded image beneath it.
						Transformation transformationGrad = new RoundedTransformationBuilder()
								.borderColor(Color.BLACK)
								.borderWidthDp(0)
								.cornerRadiusDp(20)
								.oval(false)
								.build();


						// The image and its gradient overlay load together. The dark gradient sits
						// behind the white title set below.
						if(item.getImage() != null && !item.getImage().equals("")) {
							Picasso.with(context).load(item.getImage())
									.centerCrop()
									.fit()
									.transform(transformation)
									.into(backgroundImage);
							Picasso.with(context).load(R.drawable.boxgradient)
									.transform(transformationGrad)
									.into(backgroundGradient);
						} else {
							Log.d("D","BACKGROUND IMAGE SET COLOR?");
							// With no image, the tile shows a solid red background and no
							// gradient.
							backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.red));
						}
						Log.d("D","Graf debug 2 item span =1 colum span = 1, inflating onebyoneboxtitleonly2_0 "+ Html.fromHtml(item.getTitle()));
						TextView articleTitle = (TextView)itemBox.findViewById(R.id.textTitleResize);
						articleTitle.setText(Html.fromHtml(item.getTitle()));
						// White text with a shadow is used over a photo, and black text on the
						// plain background.
						if(item.getImage() != null && !item.getImage().equals("")) {
							articleTitle.setShadowLayer(2, -2, 2, Color.BLACK);
							articleTitle.setTextColor(Color.WHITE);
						} else {
							articleTitle.setTextColor(Color.BLACK);
							TextView PartialText =(TextView)itemBox.findViewById(R.id.PartialText);
							// Without an image, tablets fill the space with the plain-text
							// summary, which is not parsed as HTML here. Phones hide the summary
							// and centre the title instead.
							if(MainActivity.isTablet) {
								//If no image make the font black

								PartialText.setTextColor(Color.BLACK);
                                PartialText.setText(item.getSummary());
							}else {
								//TODO Fix for phones to look a lot similar to tablet, but the spacing is completely different between the if and else items.
								PartialText.setVisibility(View.GONE);
								LinearLayout textTitleResizeContainer=(LinearLayout)itemBox.findViewById(R.id.textTitleResizeContainer);
								// The cast requires the container's parent to be a RelativeLayout.
								// A ClassCastException goes to this branch's catch, which skips
								// the date, arrow and animation set up below, though the shared
								// animation after the branches still runs.
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textTitleResizeContainer.getLayoutParams();
								layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
								textTitleResizeContainer.setLayoutParams(layoutParams);
							}
						}

						Log.d("D","Graf debug 3");
						try{
							TextView articleDate =(TextView)itemBox.findViewById(R.id.textDate);
							// last_update holds Unix seconds as a string. A null or non-numeric
							// value throws here, and the catch leaves the date text as the layout
							// supplied it.
							long unixSeconds = Long.valueOf(item.getLast_update());
							Date date2 = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
							// For example, a difference of 5400 s gives 90 minutes and 1 hour, so
							// the hours text reads 1. A difference of 90000 s gives 25 hours, so
							// the days text reads 1. A timestamp in the future gives a negative
							// difference, which falls into the minutes case with a negative count.
							long unixSecondsDif = (System.currentTimeMillis()/1000)-unixSeconds;
							Log.d("D", "1245 Time " + (System.currentTimeMillis() / 1000) + " - " + unixSeconds +" = "+ unixSecondsDif);
							int TimeInMinutes = (int) (unixSecondsDif / 60);
							int TimeInHours = (int) (unixSecondsDif / 60 / 60);
							int TimeInDays = TimeInHours / 24;
							Log.d("D", "1245 Time = " + TimeInHours);

							String dateFormat;
							// e-Paper items show an absolute date instead of an age, formatted in
							// the device's default time zone.
							if (item.getCategoryName().equals("e-Paper")) {
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								dateFormat = sdf.format(date2);
							} else {
								//TODO make plurals work for days ago
								if (TimeInHours < 1) {
									dateFormat = (String)context.getResources().getText(R.string.minutesAgo);
									// The placeholder is swapped with a plain string replace, not
									// String.format, so the resource text must contain exactly %d.
									dateFormat = dateFormat.replace("%d", String.valueOf(TimeInMinutes));
									Log.d("D", "Extra Date info dateFormat = " + dateFormat);
								}
								else if (TimeInHours < 24) {
									dateFormat = (String)context.getResources().getText(R.string.hoursAgo);
									dateFormat = dateFormat.replace("%d", String.valueOf(TimeInHours));
									Log.d("D", "Extra Date info dateFormat = " + dateFormat);
								}
								else {
									dateFormat = (String)context.getResources().getText(R.string.daysAgo);
									dateFormat = dateFormat.replace("%d", String.valueOf(TimeInDays));
									Log.d("D", "Extra Date info dateFormat = " + dateFormat);
								}
							}
							articleDate.setText(dateFormat);
							if(item.getImage() != null && !item.getImage().equals("")) {
								articleDate.setTextColor(Color.WHITE);
								articleDate.setShadowLayer(2, -2, 2, Color.BLACK);
							} else {
								articleDate.setTextColor(Color.BLACK);
							}
						} catch(Exception e){Log.d("D","Unix Date Thing Broke");}	
							
					/* Arrow Color will be defined by Article Top Colour */
					TextView arrowBox = ((TextView)itemBox.findViewById(R.id.arrowsBox));
						// Only the arrow's text colour follows the header colour setting.
						arrowBox.setTextColor(Color.parseColor(prefs.getString("ArticleTopColor","#000000")));

					String animSpeed = prefs.getString("animSpeed", "Normal");
					Log.d("D","1002 animSpeed = " + animSpeed);
					// The same duration rule as above: 300 to 600 ms, 0 to 300 ms, 0, or no
					// animation.
					if(animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
						Random rand = new Random();
						Log.d("D","Graf debug 4");
						int speedModifier = 0;
						if(animSpeed.equals("Normal") )
							speedModifier = 300;

						int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;

						if(animSpeed.equals("None"))
							randomSlideTransitionSpeed = 0;

						Log.d("D","Speed Modifier = "+speedModifier);
						animation = AnimationUtils.loadAnimation(context, R.anim.expand);
						animation.setDuration(randomSlideTransitionSpeed);
						itemBox.startAnimation(animation);
                        Log.d("D","Graf debug 5");
					}
					} catch(Exception e){Log.d("D","BAD IMAGE SET");}
				}
				else {
					// Any remaining article has equal spans other than 1x1, such as 2x2, and gets
					// the large tile with title, summary and date.
					Log.d("D", "Graf debug item span = 2 colum span = 2, inflating onebyoneboxtitleonly2_0 1");
					itemBox=vi.inflate(R.layout.twobytwopartialtext2_0, null);
					try{

						FetchableImageView backgroundImage = ((FetchableImageView) itemBox.findViewById(R.id.imageV1));
						Log.d("D", "Graf debug item span = 2 colum span = 2, inflating onebyoneboxtitleonly2_0 2");

						Transformation transformation = new RoundedTransformationBuilder()
								.borderColor(Color.BLACK)
								.borderWidthDp(0)
								.cornerRadiusDp(20)
								.oval(false)
								.scaleType(ImageView.ScaleType.CENTER_INSIDE)
								.build();

						if(item.getImage() != null && !item.getImage().equals("")) {
							Picasso.with(context).load(item.getImage())
									.centerCrop()
									.fit()
									.transform(transformation)
									.into(backgroundImage);
						}
						else {
							Log.d("D","BACKGROUND IMAGE SET COLOR?");
							backgroundImage.setBackgroundColor(context.getResources().getColor(R.color.red));
						}
						Log.d("D", "Graf debug item span = 2 colum span = 2, inflating onebyoneboxtitleonly2_0 3");
						TextView articleTitle = (TextView)itemBox.findViewById(R.id.textTitleResize);
						articleTitle.setText(Html.fromHtml(item.getTitle()));
						// The title always gets a shadow, since it sits over either a photo or the
						// red fallback background.
						articleTitle.setShadowLayer(2, -2, 2, Color.BLACK);

						//TODO Eventually setup resize so partial text never overflows past the view (maybe??, depends on amount of text)
						try {
							TextView articleTextPartial = (TextView) itemBox.findViewById(R.id.PartialText);
							// The summary is parsed as HTML here, unlike the tablet summary in the
							// title-only tile. A failure skips only the summary.
							articleTextPartial.setText(Html.fromHtml(item.getSummary()));
							articleTextPartial.setShadowLayer(2, -2, 2, Color.BLACK);
						} catch (Exception e) { Log.d("D", "14587 221 No Summary " + e); }

						TextView arrowBox = ((TextView)itemBox.findViewById(R.id.arrowsBox));
						arrowBox.setTextColor(Color.parseColor(prefs.getString("ArticleTopColor","#000000")));

						try{
							TextView articleDate =(TextView)itemBox.findViewById(R.id.textDate);
							// The same age calculation and thresholds as the 1x1 tile: minutes
							// under 1 hour, hours under 24, then days. e-Paper items show an
							// absolute date.
							long unixSeconds = Long.valueOf(item.getLast_update());
							Date date2 = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
							long unixSecondsDif = (System.currentTimeMillis()/1000)-unixSeconds;
							Log.d("D", "1245 Time " + (System.currentTimeMillis() / 1000) + " - " + unixSeconds +" = "+ unixSecondsDif);
							int TimeInMinutes = (int) (unixSecondsDif / 60);
							int TimeInHours = (int) (unixSecondsDif / 60 / 60);
							int TimeInDays = TimeInHours/24;
							Log.d("D","1245 Time = "+TimeInHours);

							String dateFormat;
							if(item.getCategoryName().equals("e-Paper")) {
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								dateFormat = sdf.format(date2);
							} else {
								//TODO make plurals work for days ago
								if (TimeInHours < 1) {
									dateFormat = (String)context.getResources().getText(R.string.minutesAgo);
									dateFormat = dateFormat.replace("%d", String.valueOf(TimeInMinutes));
									Log.d("D", "Extra Date info dateFormat = " + dateFormat);
								}
								else if (TimeInHours < 24) {
									dateFormat = (String)context.getResources().getText(R.string.hoursAgo);
									dateFormat = dateFormat.replace("%d", String.valueOf(TimeInHours));
									Log.d("D", "Extra Date info dateFormat = " + dateFormat);
								}
								else {
									dateFormat = (String)context.getResources().getText(R.string.daysAgo);
									dateFormat = dateFormat.replace("%d", String.valueOf(TimeInDays));
									Log.d("D", "Extra Date info dateFormat = " + dateFormat);
								}
							}
							articleDate.setText(dateFormat);
							if(item.getImage() != null && !item.getImage().equals("")) {
								articleDate.setTextColor(Color.WHITE);
								articleDate.setShadowLayer(2, -2, 2, Color.BLACK);
							} else {
								articleDate.setTextColor(Color.BLACK);
							}						
						} catch(Exception e){Log.d("D","Unix Date Thing Broke");}	

						String animSpeed = prefs.getString("animSpeed", "Normal");
						Log.d("D","1002 animSpeed = " +animSpeed);
						// The same randomised duration rule as the other tiles.
						if(animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
							Random rand = new Random();
							int speedModifier = 0;
							if(animSpeed.equals("Normal") )
								speedModifier = 300;
							int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;
							if(animSpeed.equals("None"))
								randomSlideTransitionSpeed = 0;
							Log.d("D","Speed Modifier = "+speedModifier);
							animation = AnimationUtils.loadAnimation(context, R.anim.expand);
							animation.setDuration(randomSlideTransitionSpeed);
							itemBox.startAnimation(animation);
						}

						Log.d("D", "Graf debug item span = 2 colum span = 2, inflating onebyoneboxtitleonly2_0 4");
					} catch(Exception e){Log.d("D","BAD IMAGE SET");}
				}

           Log.d("D", "14587 221 after title set");

		     /* TODO Add transition thingy to see which one is fastest */
			String animSpeed = prefs.getString("animSpeed", "Normal");
			Log.d("D","1002 animSpeed = " + animSpeed);
			if(animSpeed.equals("Normal") || animSpeed.equals("Fast") || animSpeed.equals("None")) {
				Random rand = new Random();
				int speedModifier = 0;
				if(animSpeed.equals("Normal") )
					speedModifier = 300;

				int randomSlideTransitionSpeed = rand.nextInt(301) + speedModifier;

				if(animSpeed.equals("None"))
					randomSlideTransitionSpeed = 0;

				Log.d("D","Speed Modifier = "+speedModifier);
				animation = AnimationUtils.loadAnimation(context, R.anim.expand);
				animation.setDuration(randomSlideTransitionSpeed);
				itemBox.startAnimation(animation);
			}

			}
		}catch (Exception e){
           // Catches every exception from the bind and logs it. Parse failures in the preference
           // values and missing views end up here.
           Log.d("D","12458 Dead " + e);
		}
		// May be null, as described where itemBox is declared.
		return itemBox;
	}

    /**
     * Draws the drawable's Picture onto a new ARGB_8888 bitmap of its intrinsic size. An intrinsic
     * width or height of zero or less makes createBitmap throw IllegalArgumentException.
     */
    private static Bitmap pictureDrawable2Bitmap(PictureDrawable pictureDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                pictureDrawable.getIntrinsicWidth(),
                pictureDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(pictureDrawable.getPicture());
        return bitmap;
    }

	/**
	 * Returns true while the active network is connected or still connecting. It returns false
	 * when there is no active network, so a connection that is still being set up already counts
	 * as online.
	 */
	public boolean checkConnectionState(){

		boolean isNetOn = false;

		ConnectivityManager cm =
				(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		if(activeNetwork != null && activeNetwork.isConnectedOrConnecting()){
			isNetOn =true;
		}

		return isNetOn;
	}
	
	/**
	 * Blocking download. It must be called off the main thread, where Android forbids network
	 * access. An HTTP error status makes getInputStream throw IOException. Data that cannot be
	 * decoded produces a drawable with a null bitmap. The stream is closed by try-with-resources
	 * before the finally block disconnects.
	 */
	public static Drawable drawableFromUrl(String url) throws IOException {
	    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
	    connection.connect();
	    try (InputStream input = connection.getInputStream()) {
	        Bitmap bitmap = BitmapFactory.decodeStream(input);
	        return new BitmapDrawable(bitmap);
	    } finally {
	        connection.disconnect();
	    }
	}



  }
