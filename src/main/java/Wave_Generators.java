/*
 * Draws a 3D grid of points whose heights are the sum of up to six circular sine waves, each
 * radiating from a centre placed by a direction knob and a distance slider, with a ControlP5 panel
 * drawn over it in the PeasyCam HUD. Each frame, draw() visits every grid cell and calls
 * distToPoint once per enabled wave. That call hands back its height through the shared field z,
 * and draw() adds the heights together. With the floor toggled on and a gradient image loaded,
 * findingFloor and getFloor use the shared fields floorDepth and zNeg to place a second point
 * below the wave, and the gap is added up per row for the centroid display. save() only sets
 * flags, so the next draw pass writes every cell to text files and closes them at the last cell.
 */
import controlP5.ControlP5;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import peasy.PeasyCam;

import processing.core.PApplet;
import processing.core.PImage;
import processing.core.PVector;

public class Wave_Generators extends PApplet{
	
	PeasyCam cam;
	
	PImage gradient;
	ControlP5 controlP5;
	
	/**
	 * Set by save() and cleared by draw() once the last grid cell has been written.
	 */
	boolean writing = false;
	boolean writingFloor = false;
	/**
	 * Stops draw() from opening the file dialog on every frame. It is set when the dialog is
	 * requested and again when a file arrives.
	 */
	boolean floorPresent = false;

	int canvasWidth = 832, canvasHeight = 224;
	/**
	 * Grid step in canvas units: 832/2 gives 416 columns and 224/2 gives 112 rows.
	 */
	int sparcityPoints = 2;
	
	int cols, rows;
        
    ArrayList<PVector> points = new ArrayList<PVector>();
	
	//- wave sliders
	float amp1, amp2, amp3, amp4, amp5, amp6;
	float frq1, frq2, frq3, frq4, frq5, frq6;
	
	/**
	 * ControlP5 binds each controller to the field with the same name, so the knobs and sliders
	 * write these values directly.
	 */
	int direction1, direction2, direction3, direction4, direction5, direction6;
	int distance1, distance2, distance3, distance4, distance5, distance6;
	
	boolean Wave1,Wave2,Wave3, Wave4, Wave5, Wave6, floor, centroids;
	
	//- limits how far each wave reaches, in wavelengths
	int age1, age2, age3, age4, age5, age6;	
	
	//VARIABLES
	float z,z1,z2,z3,z4,z5,z6,zNeg , zMax = 0, zMin = 0;

	float radians = PI/180;
	
    PrintWriter write, writeFloor;
    
	/**
	 * Sized by rows, and each frame fills one entry per row. The values persist between frames and
	 * are reset at column 0.
	 */
	float[] zRowSum = new float[canvasHeight/sparcityPoints];
    float[] zRowMult = new float[canvasHeight/sparcityPoints];
    float floorDepth = 0;

    int topMenu = 40, sideMenu = 120;
    int minThickness = 10, thicknessMultiplier = 20;

	public void settings() {
		// P3D is needed for PeasyCam and for point(x, y, z).
		size(1440,850,P3D);
	}

	public void setup() {
		
        // With 1000 wavelengths the cutoff in distToPoint lies far beyond the canvas, so waves are
        // effectively unlimited.
        age6 = 1000;
        age5 = 1000;
        age4 = 1000;
        age3 = 1000;
        age2 = 1000;
        age1 = 1000;
        
		controlP5 = new ControlP5(this);
		
		controlP5.addKnob("direction1", 0, 360, 0, sideMenu - 80, topMenu, 70);
		controlP5.addToggle("Wave1", false, sideMenu, topMenu , 25, 10);
		controlP5.addSlider("distance1", 400, 2000, 0, sideMenu, topMenu + 30,100,10);
		controlP5.addSlider("amp1", 0, 50, 0, sideMenu, topMenu + 50,100,10);
		controlP5.addSlider("frq1", 0, 5, 0, sideMenu, topMenu + 70,100,10);
		
		controlP5.addKnob("direction2", 0, 360, 0, sideMenu - 80, topMenu + 100, 70);
		controlP5.addToggle("Wave2", false, sideMenu, topMenu + 100,25,10);
		controlP5.addSlider("distance2", 0, 2000, 0, sideMenu, topMenu +130,100,10);
		controlP5.addSlider("amp2", 0, 50, 0, sideMenu, topMenu + 150,100,10);
		controlP5.addSlider("frq2", 0, 6, 0, sideMenu, topMenu + 170,100,10);

		controlP5.addKnob("direction3", 0, 360, 0, sideMenu - 80 , topMenu + 200, 70);
		controlP5.addToggle("Wave3", false, sideMenu, topMenu + 200,25,10);
		controlP5.addSlider("distance3", 200, 2000,0, sideMenu, topMenu + 230,100,10);
		controlP5.addSlider("amp3", 0, 30, 0, sideMenu, topMenu + 250,100,10);
		controlP5.addSlider("frq3", 0, 15 , 0, sideMenu, topMenu + 270,100,10);

		controlP5.addKnob("direction4", 0, 360, 0,sideMenu - 80 , topMenu + 300, 70);
		controlP5.addToggle("Wave4", false, sideMenu, topMenu + 300,25,10);
		controlP5.addSlider("distance4", 0, 2000,0, sideMenu, topMenu + 330,100,10);
		controlP5.addSlider("amp4", 0, 15, 0, sideMenu, topMenu + 350,100,10);
		controlP5.addSlider("frq4", 0, 20 , 0, sideMenu, topMenu + 370,100,10);

		controlP5.addKnob("direction5", 0, 360, 0,sideMenu - 80 , topMenu + 400, 70);
		controlP5.addToggle("Wave5",false, sideMenu, topMenu + 400,25,10);
		controlP5.addSlider("distance5", 0, 2000,0, sideMenu, topMenu + 430,100,10);
		controlP5.addSlider("amp5", 0, 10, 0, sideMenu, topMenu + 450,100,10);
		controlP5.addSlider("frq5", 0, 20 , 0, sideMenu, topMenu + 470,100,10);

		controlP5.addKnob("direction6", 0, 360, 0, sideMenu - 80, topMenu + 500, 70);
		controlP5.addToggle("Wave6", false, sideMenu, topMenu + 500,25,10);
		controlP5.addSlider("distance6", 0, 2000,0, sideMenu, topMenu + 530,100,10);
		controlP5.addSlider("amp6", 0, 40, 0, sideMenu, topMenu + 550,100,10);
		controlP5.addSlider("frq6", 0, 20 , 0, sideMenu, topMenu + 570,100,10);
		
		//- FLOOR secction
		controlP5.addToggle("floor", false, sideMenu - 80, topMenu + 600, 20, 20);
		controlP5.addToggle("centroids", false, sideMenu - 80 + 30, topMenu + 600, 20, 20);
		
		controlP5.addSlider("thicknessMultiplier", 1, 100, 0, sideMenu - 80, topMenu + 640, 100, 10);
		controlP5.addSlider("minThickness", 0, 30, 10, sideMenu - 80, topMenu + 660, 100, 10);
		controlP5.addBang("LoadGradient", sideMenu - 80, topMenu + 680, 20, 20);

		
		controlP5.addBang("save", sideMenu - 80, topMenu + 720, 20, 20);
		
		// The controller names above must match the fields and methods, because ControlP5 finds
		// them by name.
		controlP5.setAutoDraw(false);//- the menu is drawn manually in gui() inside the HUD
		
		cols = canvasWidth/sparcityPoints;
		rows = canvasHeight/sparcityPoints;

		cam = new PeasyCam(this, (canvasWidth/2) - 100, canvasHeight/2, 0, 1000);
		cam.setMinimumDistance(0);
		cam.setMaximumDistance(3000);
		
	}

	public void draw() {

		background(0);
		
		for (int row=0; row<rows; row++) {
			
			for (int col = 0; col<cols; col++) {
				
				//- Matriz
				int x = col*sparcityPoints;
				int y = row*sparcityPoints;
				z1 = z2 = z3 = z4 = z5 = z6 = 0;//- a wave that is off adds nothing
				
				// distToPoint overwrites the shared z on every call, so each result must be copied
				// before the next wave is computed.
				if (Wave1 == true) {
                  distToPoint(direction1, distance1, x, y, amp1, frq1,age1);
                  z1 = z;
                }
                	
                                
                if (Wave2 == true ) {
                  distToPoint(direction2, distance2, x, y, amp2, frq2,age2);
                  z2 = z;
                }
                                    
                if (Wave3 == true) {
                  distToPoint(direction3, distance3, x, y, amp3, frq3 ,age3);
                  z3 = z;
                }
                
                if (Wave4 == true) {
                  distToPoint(direction4, distance4, x, y, amp4, frq4, age4);
                  z4 = z;
                }
		
                if (Wave5 == true) {
                  distToPoint(direction5, distance5, x, y, amp5, frq5,age5);
                  z5 = z;
                }
                
                if (Wave6 == true) {
                  distToPoint(direction6, distance6, x, y, amp6, frq6 ,age6);
                  z6 = z;
                }
				                  
				// z is reused to hold the total, so this must come after all six calls.
				z=z1+z2+z3+z4+z5+z6;
                
				// parseInt truncates, so the range shown in gui() is in whole units. Both bounds
				// are reset at the end of draw(), which keeps the range per frame.
				if(z<zMin)zMin = parseInt(z);
				if(z>zMax)zMax = parseInt(z);
                                
				if (floor && gradient != null) {
					
					getFloor(x, y);
					
					fill(255);
									

					stroke(50,100,120);
					findingFloor(x, y, z);
					point(x,y,zNeg);
					
					// Start this row's sums fresh, because the arrays still hold the previous
					// frame's values.
					if (col == 0) {
						zRowSum[row] = 0;
						zRowMult[row] = 0;
					}
					// zRowSum adds up the thickness and zRowMult adds up thickness times column.
					// Their ratio is the thickness-weighted mean column. For example, thickness 10
					// at col 0 and 30 at col 2 give 60/40 = 1.5, which is x = 3.
					zRowSum[row] += z - zNeg;
					zRowMult[row] += col * (z - zNeg);
										
				}
                
                // selectInput returns at once and fileSelected runs later, so gradient stays null
                // and the floor branch above is skipped until the image arrives.
                if (floor && !floorPresent) {
                	selectInput("Select a gradient:", "fileSelected"); 
                	floorPresent = true;
                }

                if (writingFloor) {
                	writeFloor.println(x + " " + y + " " + zNeg );
                	// The last cell of the pass ends the file, so one save writes exactly one full
                	// grid.
                	if (row == rows-1 && col == cols-1) {
	                	writingFloor = false;
	                	writeFloor.flush(); // Writes the remaining data to the file
	                	writeFloor.close(); // Finishes the file
	                	println("finished writing Floor to file");
                	}
                }
				
				//- draws paint points on wave
				stroke(255);
				
				
				point(x,y,z);
				
				if (writing) {
                	write.println(x + " " + y + " " + z );
                	if (row == rows-1 && col == cols-1) {
	                	writing = false;
	                	write.flush(); // Writes the remaining data to the file
	                	write.close(); // Finishes the file
	                	println("finished writing to file");
                	}
                }
				
				
			}
            
            // Runs once per row after all its columns, so it uses this frame's sums for the row.
            if (centroids ) {
                      

                stroke (51, 255, 0);
			// The weighted mean column is scaled by sparcityPoints to get back to canvas x. The z
			// value is the row's average thickness over all cols.
			point (zRowMult[row]/zRowSum[row]*sparcityPoints, row*sparcityPoints, (zRowSum[row])/cols );
		
				stroke (255, 10, 10);
                line (canvasWidth/2, 0,0,canvasWidth/2, canvasHeight,0) ;
                
                stroke (10, 10, 255);
                line (canvasWidth/3, 0,0,canvasWidth/3, canvasHeight,0) ;

			}

			
		}
		
		gui();
		
		zMax = zMin = 0;
		
		
	}
	

	
	
	/**
	 * The wave centre sits at polar position (distance, direction in degrees) from the canvas
	 * origin. The phase is 2π·frequency·d/canvasWidth, so frequency counts wavelengths across the
	 * canvas width: frq 2 gives a wavelength of 416. Points farther than age wavelengths get
	 * height 0. The result is stored in the field z, not returned.
	 */
	public void distToPoint(int direction,int distance,int x, int y, float amplitude, float frequency, int age){
		
		float centerY = 0;
		float centerX = 0;
		float pointDistance = 0;
		float totalDistance = 0;
		
		centerY = distance*sin(direction*radians); 
		centerX = distance*cos(direction*radians);
		pointDistance = sqrt((sq(x-centerX))+(sq(y-centerY))); 
		totalDistance = 6.283F*frequency/canvasWidth*pointDistance;//- phase of the wave at this point
		z = amplitude*sin(totalDistance);
		if (pointDistance >= canvasWidth/frequency*age) {
			z = 0;
		}
	}
	
	/**
	 * Reads floorDepth for (x, y) and stores the floor height in the shared field zNeg. The z
	 * parameter hides the field of the same name.
	 */
	public void findingFloor(int x, int y, float z){
		
		getFloor(x, y);
		// The floor sits below the wave by minThickness plus up to thicknessMultiplier. For
		// example, floorDepth 255, multiplier 20 and min 10 put it 30 units below z, while
		// floorDepth 0 puts it 10 below.
		zNeg = z - (floorDepth/255*thicknessMultiplier + minThickness);

	}
	
	
	/**
	 * The depth test is disabled so the panel is never hidden behind the points. beginHUD and
	 * endHUD must stay paired around the 2D drawing.
	 */
	public void gui() {
    	hint(DISABLE_DEPTH_TEST);//- by doing this I show the menu on top
		cam.beginHUD();
		controlP5.draw();
		text("Max Z diff: " + (zMax - zMin), sideMenu - 80 + 30, topMenu + 738);
		text("Alex Sample | waves.example | Julio 2015", width-200, height-20);
    	cam.endHUD();
    	hint(ENABLE_DEPTH_TEST);
	}
	
	/**
	 * Called by the bang named "save". The text files are filled and closed during the following
	 * draw() pass. saveFrame captures the frame currently shown.
	 */
	public void save() {//- writes the points and floor points to text files and saves the frame as png image
    	writing = true;
    	writingFloor = floor && gradient != null;//- the floor is only computed while it is shown
        write = createWriter("Points.txt");
        if (writingFloor) writeFloor = createWriter("PointsFloor.txt");
		saveFrame("Waves.png");
	}
	
	/**
	 * Takes the integer average of the red, green and blue channels and subtracts it from 255.
	 * White (765 / -3 = -255) gives 0 and black gives 255, so darker pixels make a thicker floor.
	 */
	public void getFloor(int x, int y) {
		
		// Rows lie the image's width apart; the image must be at least canvasWidth × canvasHeight
		// pixels. x and y are canvas coordinates, not grid indices.
		int pixel = gradient.pixels[x + y * gradient.width];
		//- inverted brightness of the gradient pixel
		floorDepth = (((pixel & 0xff0000) >> 16) + (pixel & 0xff) + ((pixel & 0x00ff00) >> 8)) / -3 + 255;		
	}
	
	/**
	 * Called by the bang of the same name. The chosen file is delivered to fileSelected.
	 */
	public void LoadGradient() {
		selectInput("Select a gradient:", "fileSelected");
	}
	 
	/**
	 * Callback named in both selectInput calls. A null file means the dialog was cancelled, and
	 * gradient is left unchanged.
	 */
	public void fileSelected(File file) {
	    if (file == null) {
	        println("Window was closed or the user hit cancel.");
	    } else {
	        println("User selected " + file.getAbsolutePath());
	        gradient = loadImage(file.getAbsolutePath());
			loadPixels();
			floorPresent = true;
	    }
	}
	  
	/**
	 * Starts the sketch by class name and appends any command-line arguments.
	 */
	static public void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "Wave_Generators" };
		if (passedArgs != null) {
			PApplet.main(concat(appletArgs, passedArgs));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
