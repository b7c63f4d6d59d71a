/*
 * Runs an animated live wallpaper: the engine stretches one background image to the screen, then
 * redraws on a handler loop about every 5 ms while visible. Each frame swaps a pair of top corner
 * images on a four-step cycle. It also drops ten flower images along widening curves from both top
 * corners and moves twenty coins held in Point objects down and sideways. One frame counter, time,
 * drives both the flower fall and the image swaps. updateMatrix runs just before the coins are
 * drawn, so each frame shows their advanced positions. Visibility and surface callbacks start and
 * stop the loop.
 */
package com.velreria.lakshmipuja;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DiwaliWallPaperNext  extends WallpaperService {

	// Math.sin takes radians
	private static final double SIN_VALUE = Math.sin(45.0);
    /**
     * SIN_VALUE (sin of 45 radians, about 0.85) divides the flower spreads in draw, and SIN (sin
     * of 15 radians, about 0.65) divides the coin spreads in updateMatrix. Both are positive, so
     * the square roots they feed stay real.
     */
    private static final double SIN = Math.sin(15.0);
    private static final double SIN2 = Math.sin(90.0);
    
	@Override
    public Engine onCreateEngine() {
        // Each call builds a fresh engine with its own bitmaps, counters and coin list.
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        /**
         * Bound to the looper of the thread that builds the engine. drawRunner is posted to it and
         * removed from it to start and stop the frame loop.
         */
        private final Handler handler =  new Handler();
        private final Runnable drawRunner = new Runnable() {
                @Override
                public void run() {
                    draw();
                }
        };

        /**
         * Set by onVisibilityChanged and cleared in onSurfaceDestroyed; draw reschedules itself
         * only while this is true.
         */
        private boolean visible;
        /**
         * Current vertical pixel position of the flower row, derived from time each frame and
         * reset to 0 once it passes flower_limit.
         */
        int cy=0;
        List<Point> points=new ArrayList<Point>();
        
        /**
         * Frame counter since the last flower restart. It starts at 0, so the very first frame
         * already hits the time%10 image swap.
         */
        long time=0;
        public double newHeight;
		double newWidth;
		
		/**
		 * index and last drive the corner image cycle in draw. Starting from index 0 with last
		 * false, the shown image goes b1, b3, b1, b2 and repeats, one step per swap.
		 */
		int index=0;
		boolean last=false;


        Bitmap coin;
        Bitmap b1,b2,b3;
        Bitmap b;
        Bitmap diya;
        /**
         * Pixel origin of the coin shower, taken as percentages of the screen size in the
         * constructor.
         */
        private int coin_x;
        private int coin_y;
        /**
         * Fall depth in pixels past which the flowers restart from the top.
         */
        private int flower_limit;
        private int diya_x;
       Bitmap bmd;
       Bitmap flower,flower_1,flower_2,flower1,flower1_1,flower1_2;
        
		/**
		 * Loads every bitmap, sizes layout values from the default display, queues the first frame
		 * and then fills the twenty coin Points. For a 1080x1920 display, coin_x is 172, coin_y
		 * 825, flower_limit 1113 and diya_x 540.
		 */
		public MyWallpaperEngine() {
        	Bitmap mBitmapBackground = BitmapFactory.decodeResource(getResources(),R.drawable.wall3);
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			newWidth = display.getWidth();
			newHeight = display.getHeight();
			coin_x=(int) (newWidth/(100.0)*16); 
			coin_y=(int) (newHeight/(100.0)*43); 
			flower_limit=(int) (newHeight/(100.0)*58); 
			diya_x=(int) (newWidth/2);
			
			 // Dividing screen size by bitmap size stretches the background to fill the display
			 // exactly, without keeping aspect ratio. For example, a 540x960 image on a 1080x1920
			 // screen gets a factor of 2 on both axes.
			 int width = mBitmapBackground.getWidth();
			    int height = mBitmapBackground.getHeight();
			    float scaleWidth = (float) newWidth/width;
			    float scaleHeight = (float) newHeight/height;
			    
			    Matrix matrix = new Matrix();
			    matrix.postScale(scaleWidth, scaleHeight);
			    bmd = Bitmap.createBitmap(mBitmapBackground,0,0, width, height, matrix, true);
        	 coin = BitmapFactory.decodeResource(getResources(), R.drawable.coin3);
        	 flower = BitmapFactory.decodeResource(getResources(), R.drawable.flower);
        	 flower1 = BitmapFactory.decodeResource(getResources(), R.drawable.flower2);
        	 flower_1 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_1);
        	 flower1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.flower2_1);
        	 flower_2 = BitmapFactory.decodeResource(getResources(), R.drawable.flower_2);
        	 flower1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.flower2_2);
        	 b1 = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
        	 b2 = BitmapFactory.decodeResource(getResources(), R.drawable.b2);
        	 b3 = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
        	 // Corner image shown until the first swap in draw.
        	 b=b1;
        	 diya=BitmapFactory.decodeResource(getResources(), R.drawable.diya1_small);
             // This only queues draw on the handler's thread, which is the thread running this
             // constructor, so the points below exist before the first frame reads them. If the
             // surface is not ready yet, lockCanvas returns null and that frame draws nothing.
             handler.post(drawRunner);
             
                        // Twenty coins, matching the fixed count of 20 used in updateMatrix and
                        // draw. Arguments are x, y, angle, sign, x1, y1. Staggered starting y
                        // values make a spread stream, angle 0 drops a coin straight down, and
                        // sign -1 or 1 sends it left or right. Entries sharing a y with opposite
                        // signs fall as a mirrored pair.
                        points.add(new Point(0, 0,5,-1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 10,0,1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 30,5,-1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 50,5,1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 70,5,-1,diya_x,(int) newHeight));
        		    	
        		    	points.add(new Point(0, 100,5,1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 110,0,-1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 130,5,1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 150,5,-1,diya_x,(int) newHeight));
        		    	
        		    	points.add(new Point(0, 160,5,1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 180,5,-1,diya_x,(int) newHeight));
        		 
        		    	points.add(new Point(0, 210,0,1,diya_x,(int) newHeight));
        		 
                        points.add(new Point(0, 210,5,-1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 230,5,1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 250,5,-1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 270,5,1,diya_x,(int) newHeight));
        		    	
        		    	points.add(new Point(0, 290,0,-1,diya_x,(int) newHeight));
        		    	points.add(new Point(0, 300,5,1,diya_x,(int) newHeight));
                        // Both y=320 coins reach 323 on the first update, which is not below 300,
                        // so they restart from the top at once.
                        points.add(new Point(0, 320,5,-1,diya_x,(int) newHeight));
                        points.add(new Point(0, 320,5,1,diya_x,(int) newHeight));
        		    	

        }

        /**
         * Starts the loop when shown and drops the pending frame when hidden. draw also checks
         * visible before rescheduling, so a frame already running ends the loop by itself.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
            PreferenceManager.getDefaultSharedPreferences(DiwaliWallPaperNext.this); 
        }

        /**
         * Marks the engine hidden and removes the pending frame, so no later draw tries to lock a
         * destroyed surface.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        }

        
        /**
         * Moves each coin 3 pixels down and sets its sideways offset to sign times
         * sqrt(angle*y/SIN), a curve that widens as it falls. Example: angle 5, sign -1, new y 100
         * gives 500/0.65, about 769, whose root truncates to 27, so x is -27. Once y would reach
         * 300, the coin returns to (0,0) and falls again.
         */
        private void updateMatrix() {
        	for(int i=0;i<20;i++){
        		Point point = points.get(i);
        		int y_l = point.getY()+3;
        		if(y_l<300){
        			point.setX(point.getSighn()*(int) Math.sqrt(point.getAngle()*y_l/SIN));
        			point.setY(y_l);
        		}else{
        			point.setX(0);
        			point.setY(0);
        		}
			}
		}

        /**
         * Renders one frame and reschedules itself. The black fill and background go first so
         * every later image sits on top.
         */
        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;	
            try {
                c = holder.lockCanvas();
                if (c != null) {
                	c.drawColor(Color.BLACK);
                	c.drawBitmap(bmd, 0, 0, null);
                	
                	// Swaps the corner image only on every tenth frame, so each image stays up for
                	// 10 frames.
                	if(time%10==0){
                		
                		if(index==-1){
        					index=0;
        					b=b3;
        					last=true;
        				}else if(index==0){
                			b=b1;
        					if(last){
        						index=1;
        					}else{
        						index=-1;
        					}
                		}
                		else if(index==1){
									b=b2;
									index=0;
									last=false;
                		}
                	}
                	// The same image is drawn at top left and 180 pixels in from the right edge.
                	c.drawBitmap(b, 30, 50, null);
                	c.drawBitmap(b, (float) (newWidth-180), 50, null);
	                	
                	// Restarts the fall once the previous frame went below flower_limit. time
                	// becomes 0 and then 1 just below, so cy starts again at 0.
                	if(cy>flower_limit){
                		time=0;
                		cy=0;
                	}
                	time=time+1;
                	// Quadratic fall: cy is 5*time^2/75 with integer division, so time 30 gives
                	// 4500/75 = 60. With flower_limit 1113, time 130 gives 1126, which triggers
                	// the restart on the next frame.
                	cy=(int) (10*time*time/2)/75;
                	int value=0;
                	// Flowers cycle through three image variants every 10 frames while more than
                	// 400 pixels above the limit, then show the first variant for the rest of the
                	// fall.
                	if(cy+400<flower_limit){
                		value=(int) ((time/10)%3);
                	}

	            	Bitmap bm = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	// Left side: five flowers share cy but sit at x = sqrt(cy*k/SIN_VALUE) for k
	            	// of 120, 200, 280, 320 and 360. They start together at the corner and fan out
	            	// as they fall. At cy 100 and k 120, x is sqrt(about 14100), which is 118.
	            	int xl=(int)Math.sqrt(cy*120/SIN_VALUE); 
            		c.drawBitmap(bm, xl, cy, null);
            		
    	        	Bitmap bm1 = value==0 ? flower1 :value==1 ? flower1_1 : flower1_2; 			 
	            	xl=(int)Math.sqrt(cy*200/SIN_VALUE); 
    				c.drawBitmap(bm1, xl, cy, null);
    				
    				bm = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	xl=(int)Math.sqrt(cy*280/SIN_VALUE); 
            		c.drawBitmap(bm, xl, cy, null);
            		
    	        	bm1 = value==0 ? flower1 :value==1 ? flower1_1 : flower1_2; 			 
	            	xl=(int)Math.sqrt(cy*320/SIN_VALUE); 
    				c.drawBitmap(bm1, xl, cy, null);
    				
    				bm = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	xl=(int)Math.sqrt(cy*360/SIN_VALUE); 
            		c.drawBitmap(bm, xl, cy, null);
            		
            		
    				// The right side mirrors the same five offsets leftward from 70 pixels inside
    				// the right edge.
    				int centerX=(int) newWidth-70;
    	        	bm1 = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	xl=(int)Math.sqrt(cy*120/SIN_VALUE); 
    				c.drawBitmap(bm1, centerX-xl, cy, null);
    				
    	        	bm1 = value==0 ? flower1 :value==1 ? flower1_1 : flower1_2; 			 
	            	xl=(int)Math.sqrt(cy*200/SIN_VALUE); 
    				c.drawBitmap(bm1, centerX-xl, cy, null);

    				bm = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	xl=(int)Math.sqrt(cy*280/SIN_VALUE); 
            		c.drawBitmap(bm, centerX-xl, cy, null);
            		
    	        	bm1 = value==0 ? flower1 :value==1 ? flower1_1 : flower1_2; 			 
	            	xl=(int)Math.sqrt(cy*320/SIN_VALUE); 
    				c.drawBitmap(bm1, centerX-xl, cy, null);
    				
    				bm = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	xl=(int)Math.sqrt(cy*360/SIN_VALUE); 
            		c.drawBitmap(bm, centerX-xl, cy, null);
            		
            		
            		updateMatrix();
            		
            		// Each coin is drawn at its offset from the coin origin; the count of 20 must
            		// not exceed the size of points.
            		for(int i=0;i<20;i++){
            			Point point = points.get(i);
            			c.drawBitmap(coin, point.getX()+coin_x, point.getY()+coin_y, null);
        			}
	                	                  
                }
            } finally {
                // Only a canvas that was actually locked is posted, and finally releases it even
                // if drawing throws.
                if (c != null) holder.unlockCanvasAndPost(c);
            }
            // Removing before posting keeps at most one pending frame, so an extra post from
            // onVisibilityChanged cannot double the frame rate.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 5);
            }
        }

     
    }
    /**
     * Mutable coin state. x and y are the offset from the coin origin rewritten by updateMatrix,
     * angle sets how wide the sideways drift is, and sighn sets its direction; x1 and y1 keep the
     * values given at construction.
     */
    class Point{
        int x;
        int y;
        int x1;
		public int getY1() {
			return y1;
		}

		public void setY1(int y1) {
			this.y1 = y1;
		}

		public int getX1() {
			return x1;
		}

		public void setX1(int x1) {
			this.x1 = x1;
		}

		int y1;
        
        int sighn;
        int angle;
		
		public int getSighn() {
			return sighn;
		}

		public void setSighn(int sighn) {
			this.sighn = sighn;
		}

		public int getAngle() {
			return angle;
		}

		public void setAngle(int angle) {
			this.angle = angle;
		}

		/**
		 * Argument order is x, y, angle, then sign, then x1 and y1.
		 */
		public Point(int x, int y, int angle,int s, int x1, int y1) {
			super();
			this.x = x;
			this.y = y;
			this.x1 = x1;
			this.y1 = y1;
			this.sighn=s;
			this.angle=angle;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}
    	
    }

}
