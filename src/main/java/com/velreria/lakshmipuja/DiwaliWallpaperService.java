/*
 * Draws a live wallpaper that stretches one background image across the display and animates it on
 * a self-rescheduling handler loop about every 5 ms while visible. Each frame shows a pair of top
 * corner images that change every tenth frame. It also draws ten flowers falling from both top
 * corners along widening curves, and twenty coins whose positions live in Point objects. A shared
 * frame counter, time, drives both the flower fall and the image changes. updateMatrix moves the
 * coins just before they are drawn. Visibility and surface callbacks start and stop the loop.
 */
package com.velreria.lakshmipuja;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class DiwaliWallpaperService extends WallpaperService {

	// Math.sin takes radians
	private static final double SIN_VALUE = Math.sin(45.0);
    /**
     * SIN_VALUE (sin of 45 radians, about 0.85) divides the flower offsets in draw, and SIN (sin
     * of 15 radians, about 0.65) divides the coin offsets in updateMatrix. Both are positive, so
     * the square roots stay real.
     */
    private static final double SIN = Math.sin(15.0);
    private static final double SIN2 = Math.sin(90.0);
    
	@Override
    public Engine onCreateEngine() {
        // Every engine gets its own bitmaps, counters and coin list.
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        /**
         * Tied to the looper of the thread creating the engine. The frame loop is started and
         * stopped by posting and removing drawRunner here.
         */
        private final Handler handler =  new Handler();
        private final Runnable drawRunner = new Runnable() {
                @Override
                public void run() {
                    draw();
                }
        };

        /**
         * draw posts the next frame only while this is true; it is cleared when hidden or when the
         * surface is destroyed.
         */
        private boolean visible;
        private boolean isFirst;
        /**
         * Vertical pixel position of the flower row, recomputed from time every frame and reset to
         * 0 after passing flower_limit.
         */
        int cy=0;
        List<Point> points=new ArrayList<Point>();
        
        /**
         * Frame counter that starts at 1 and resets to 1. draw tests time%10 before incrementing,
         * so the first corner image change happens when time reaches 10.
         */
        long time=1;
        public double newHeight;
		double newWidth;
		
		/**
		 * index and last step the corner image through b1, b3, b1, b2 and back, one step per
		 * change, starting from index 0 with last false.
		 */
		int index=0;
		boolean last=false;


        Bitmap coin;
        Bitmap b1,b2,b3;
        Bitmap b;
        /**
         * Screen-relative pixel origin for the coin shower, set in the constructor.
         */
        private int coin_x;
        private int coin_y;
        /**
         * Depth in pixels beyond which the flower fall restarts.
         */
        private int flower_limit;
        /**
         * Half the screen width, stored in every Point as x1.
         */
        private int diya_x;
       Bitmap bmd;
       Bitmap flower,flower_1,flower_2,flower1,flower1_1,flower1_2;
        
		/**
		 * Loads the bitmaps, derives layout from the default display, queues a frame and fills the
		 * twenty Points. On a 1080x1920 display, coin_x is 295, coin_y 940, flower_limit 1135 and
		 * diya_x 540.
		 */
		public MyWallpaperEngine() {
			Bitmap mBitmapBackground = BitmapFactory.decodeResource(getResources(),R.drawable.bg2);
				
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			newWidth = display.getWidth();
			newHeight = display.getHeight();
			coin_x=(int) (newWidth/(100.0)*(27.39)); 
			coin_y=(int) (newHeight/(100.0)*49); 
			flower_limit=(int) (newHeight/(100.0)*(59.12)); 
			diya_x=(int) (newWidth/2);
			
			 // Scale factors of screen size over image size make the background fill the display
			 // exactly, stretching if the aspect ratios differ.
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
        	 // Corner image in use until draw first changes it.
        	 b=b1;
             // This just queues draw on this same thread, so it runs after the constructor returns
             // and finds all twenty points. A frame arriving before the surface exists gets a null
             // canvas and draws nothing.
             handler.post(drawRunner);
             
                        // Twenty coins, matching the 20 iterations in updateMatrix and draw.
                        // Arguments are x, y, angle, sign, x1, y1. Spread-out starting y values
                        // give a continuous stream, angle 0 falls straight, and sign -1 or 1 picks
                        // the drift direction. Pairs with equal y and opposite sign fall as mirror
                        // images.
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
                        // The two y=320 coins step to 323 on the first update, which fails the
                        // below-300 test, so they restart at the top immediately.
                        points.add(new Point(0, 320,5,-1,diya_x,(int) newHeight));
                        points.add(new Point(0, 320,5,1,diya_x,(int) newHeight));
        		    	

        }

        /**
         * Showing the wallpaper starts the frame loop and hiding it removes the queued frame. A
         * frame already in progress also stops rescheduling because it reads visible.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        /**
         * Stops the loop before the surface goes away, so no queued frame tries to lock it.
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
         * Each coin moves 3 pixels down, and x becomes sign times sqrt(angle*y/SIN). For example,
         * angle 5, sign 1 and new y 100 give 500/0.65, about 769, so x is 27. When y would reach
         * 300, the coin jumps back to (0,0).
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
         * Draws one frame, then queues the next. The black fill and background come first so
         * everything after is layered on top.
         */
        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;	
            try {
                c = holder.lockCanvas();
                if (c != null) {
                	c.drawColor(Color.BLACK);
                	c.drawBitmap(bmd, 0, 0, null);
                	
                	// The corner image changes only on frames where time is a multiple of 10.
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
                	// One image at top left, the same image 180 pixels in from the right edge.
                	c.drawBitmap(b, 30, 50, null);
                	c.drawBitmap(b, (float) (newWidth-180), 50, null);
	                	
                	// When the last frame went below flower_limit, time returns to 1 and is
                	// incremented to 2 below. That gives cy 0, restarting the fall at the top.
                	if(cy>flower_limit){
                		cy=0;
                		time=1;
                	}
                	time=time+1;
                	// 9.8*time*time/2 is computed in double, truncated to int, then divided by 75
                	// as an integer, so time 30 gives 4410/75 = 58. With flower_limit 1135, time
                	// 132 gives 1138 and the next frame restarts.
                	cy=(int) (9.8*time*time/2)/75;
                	int value=0;
                	// While the flowers are more than 400 pixels above the limit, they rotate
                	// through three image variants every 10 frames; below that they hold the first
                	// variant.
                	if(cy+400<flower_limit){
                		value=(int) ((time/10)%3);
                	}

	            	Bitmap bm = value==0 ? flower :value==1 ? flower_1 : flower_2; 			 
	            	// Left flowers share cy, with x = sqrt(cy*k/SIN_VALUE) for k of 120, 200, 280,
	            	// 320 and 360, so they fan out as they fall. At cy 100 and k 120, x comes to
	            	// 118.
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
            		
            		
    				// The right flowers use the same five offsets, subtracted from a point 70
    				// pixels inside the right edge.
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
            		
            		// Coins are drawn at their offsets from coin_x and coin_y; 20 must not exceed
            		// the size of points.
            		for(int i=0;i<20;i++){
            			Point point = points.get(i);
            			c.drawBitmap(coin, point.getX()+coin_x, point.getY()+coin_y, null);
        			}
                }
            } finally {
                // Only a locked canvas is posted, and any exception from posting is caught so the
                // rescheduling below still runs.
                if (c != null) 
				try {
					holder.unlockCanvasAndPost(c);
				} catch (Exception e) {
				}
            }
            // Clearing any queued frame before posting keeps at most one pending, so a post from
            // onVisibilityChanged does not add a second loop.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 5);
            }
        }

     
    }
    /**
     * Mutable coin state. x and y are offsets from the coin origin rewritten by updateMatrix,
     * angle widens the sideways drift, and sighn gives its direction; x1 and y1 keep the
     * constructor values.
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
		 * Parameters come in the order x, y, angle, sign, x1, y1.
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
