/*
 * Shows one page image centred in the panel and lets the user draw, move and resize a rectangular
 * selection on it, pan the viewport that holds the viewer's image panel, page through with keys,
 * and print the page. The mouse handlers drive a three-state field, dragStatus: 0 is idle, 1 draws
 * a new rectangle from the press point, and 2 edits a finished one. enableSelection enters state
 * 1, and a release after a valid drawing moves to state 2. paint recomputes the image's panel
 * bounds that the handlers clamp against, and the cursor shape set in mouseMoved decides which
 * edge a later drag resizes. On release in ROTATE mode the selection is mapped back to the
 * full-size page and cut out for the viewer as a scaled overlay; in CROP mode with cropOnRelease
 * the viewer crops at once.
 */
package app.crop;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JViewport;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.Antialiasing;
import net.coobird.thumbnailator.resizers.configurations.Rendering;

/**
 * The panel listens to its own mouse, motion and key events and can be handed to a print job; the
 * handlers and paint communicate only through the fields below.
 */
public final class CropPanel extends JPanel implements KeyListener, MouseListener, MouseMotionListener, Printable  {
	/**
	 * Starts as a 1x1 placeholder so getPreferredSize and paint work before setImage supplies a
	 * page.
	 */
	BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
	private Point dragOrigin;
	BufferedImage croppedImage;
	String message;
	/**
	 * 0 idle, 1 drawing a new rectangle, 2 a finished rectangle that can be moved or resized;
	 * paint and every mouse handler branch on it.
	 */
	int dragStatus = 0;
	/**
	 * True once a rectangle has been completed; mouseMoved uses it to choose the crosshair over
	 * the default cursor, and mousePressed only treats a press as an edit of the selection while
	 * it is set.
	 */
	boolean rectDrawn = false;
	/**
	 * Cleared by setImage so the next paint recomputes the image bounds.
	 */
	boolean boundsComputed = false;
	/**
	 * Set by a press inside the image in state 1, or by any press in other states; while false,
	 * paint, drag and release ignore the current gesture.
	 */
	boolean isSelectionActionValid = false;
	
	/**
	 * Press point and latest drag point in panel coordinates; paint builds the rectangle from them
	 * during state 1.
	 */
	int pressX, pressY, dragX, dragY;
	/**
	 * Selection corners relative to the displayed image's top-left, filled by storeSelectedImage.
	 */
	private int selLeft,selTop,selRight,selBottom;
	/**
	 * panelWidth and panelHeight hold the panel size after paint, but storeSelectedImage
	 * overwrites them with the selection's size; the next paint restores them.
	 */
	private int panelWidth, panelHeight, dragWidth, dragHeight;
	private int imageOffsetX, imageOffsetY;
	private int imageLeft,imageTop,imageRight, imageRightEdge, maxX, imageBottom;
	/**
	 * Copies of the displayed image's panel-space edges; every clamp in paint and mouseDragged
	 * uses these.
	 */
	private int boundsMinX,boundsMinY,boundsMaxX,boundsMaxY;
	/**
	 * Distance from the press point to the selection's top-left, so a move drag does not make the
	 * rectangle jump to the cursor.
	 */
	private int grabOffsetX,grabOffsetY;
	private int selWidth,selHeight;
	/**
	 * Null until the first rectangle is drawn; a plain click or a failed cut resets it to an empty
	 * rectangle at the origin.
	 */
	private Rectangle selection;
	/**
	 * When set, one paint draws only the image and then clears the flag.
	 */
	boolean skipNextPaint = false;
	/**
	 * When set, paint draws the viewer's overlay image at the selection's corner instead of the
	 * selection or labels.
	 */
	boolean showAltImage = false;
	private float[] dashArray = new float[]{1.5f};
	/**
	 * Outline for the selection: 3 pixels wide with 1.5-unit dashes and gaps.
	 */
	private BasicStroke dashedStroke = new BasicStroke(3.0f,
                   BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                   3.0f, dashArray, 0.0f);
	private GradientPaint cropPaint, rotatePaint;
	private Point labelPoint;
	/**
	 * Labels are drawn only when no selection is being painted.
	 */
	boolean showLabels = false;
	private String labelText;
	private Color labelColor = new Color(250,5,26);
	/**
	 * Page index whose label points are drawn; set by selectPage.
	 */
	private int selectedIndex;
	BarcodeReaderPanel viewer;

	/**
	 * Keys only arrive once mouseEntered has given the panel focus.
	 */
	CropPanel(BarcodeReaderPanel viewer) {
		super();
		this.viewer = viewer;
		
		new Color(251, 255, 0);
		this.selectedIndex = 0;
		addMouseMotionListener(this);
		addMouseListener(this);
		this.addKeyListener(this);
		cropPaint = new GradientPaint(0,0,Color.blue, 0, 0, Color.white, true);
		rotatePaint = new GradientPaint(0,0,Color.magenta, 0, 0, Color.white, true);
	}
	
	/**
	 * Looks up the zoom factor for the page in pageFiles2, which must hold Double values,
	 * remembers the page for label drawing and turns labels on before repainting.
	 */
	public final void selectPage(int index) {
		viewer.pageScale = (Double) viewer.pageFiles2.get(index);
		this.selectedIndex = index;
		
		showLabels = true;
		
		this.validate();
		this.repaint();
 	}	
	
	/**
	 * Draws the page centred and refreshes the image bounds, then at most one overlay, checked in
	 * this order: the rotated image, a skipped paint, the selection being drawn, the finished
	 * selection, or the numbered labels.
	 */
	public final void paint(Graphics g) {
		if (image== null)
			return;

		super.paintComponent(g);		
		panelWidth = this.getWidth();
		panelHeight = this.getHeight();
		// Integer halving centres the image; when the image is larger than the panel the offset is
		// negative.
		imageOffsetX = (panelWidth - this.image.getWidth())/2;
		imageOffsetY = (panelHeight - this.image.getHeight())/2;
		
		g.drawImage(image, imageOffsetX,imageOffsetY, null);
			// Image bounds are taken on the first paint after setImage, and again whenever the
			// centred image moves, as when the panel is resized. An 800-pixel panel showing a
			// 600-pixel image has an offset of 100.
			if (!boundsComputed || imageLeft != imageOffsetX || imageTop != imageOffsetY) {
				imageLeft = imageOffsetX;
				imageTop = imageOffsetY;
				imageRight = imageLeft + this.image.getWidth();
				// imageRightEdge holds the image's top, and imageBottom is measured from it.
				imageRightEdge = imageTop;
				int imageHeight = image.getHeight();
				
				maxX = imageRight;
				imageBottom = imageRightEdge + (image.getHeight());
				boundsMinX = imageLeft;
				boundsMinY = imageTop;
				boundsMaxX = maxX;
				boundsMaxY = imageBottom;
				boundsComputed = true;
			}
			// The selection must be non-null here, since its corner places the overlay.
			if (showAltImage) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2d.drawImage(viewer.overlayImage, selection.x, selection.y, null);
				return;
			}
			
			// A pending skip consumes this paint, so any selection or labels disappear until the
			// next repaint.
			if (skipNextPaint)
				skipNextPaint=false;
			else {
				// Clamping applies only on the side the drag is heading; a drag from (100,100) to
				// (900,100) with boundsMaxX 700 gives a rectangle 600 wide.
				if (dragStatus==1  && isSelectionActionValid) {
					if (dragX >= pressX && dragX > boundsMaxX)
						dragX = boundsMaxX;
					else if (dragX <= pressX && dragX < boundsMinX)
						dragX = boundsMinX;
					if (dragY > pressY && dragY > boundsMaxY)
						dragY = boundsMaxY;
					else if (dragY <= pressY && dragY < boundsMinY)
						dragY = boundsMinY;
					
					// Width and height are taken as magnitudes, and the branches below pick the
					// top-left corner from the drag direction.
					dragWidth = (dragX - pressX);
					dragHeight = (dragY - pressY);
					if (dragWidth <= 0)
						dragWidth = -dragWidth;
					if (dragHeight <= 0)
						dragHeight = -dragHeight;				

					// For a press at (100,200) and a drag to (60,250), width is 40 and height 50;
					// only the last branch matches and gives Rectangle(60,200,40,50).
					if (dragY >= pressY && dragX >= pressX) {
						selection = new Rectangle(this.pressX,this.pressY, dragWidth, dragHeight);
					} else if (pressY  >= dragY && pressX >= dragX) {
						selection = new Rectangle(dragX,dragY, dragWidth, dragHeight);
					} else if (pressY  >= dragY && dragX >= pressX) {
						selection = new Rectangle(dragX-dragWidth,dragY, dragWidth, dragHeight);
					} else if (dragY >= pressY && dragX <= pressX) {
						selection = new Rectangle(pressX-dragWidth,dragY-dragHeight, dragWidth, dragHeight);
					}


					// Paint the fill color
					Graphics2D g2d = (Graphics2D) g;
					// Translucent fills keep the page visible under the selection: alpha 15 in
					// CROP mode, 25 otherwise.
					if (viewer.editMode.equals("CROP")) {
					    g2d.setColor(new Color(0,0,255,15));
						} else {
					    g2d.setColor(new Color(100,0,150,25));												
						}
					g2d.fill(selection);		
					g2d.setStroke(dashedStroke);
					if (viewer.editMode.equals("CROP"))
						g2d.setPaint(cropPaint);
					else
						g2d.setPaint(rotatePaint);
					
					g2d.draw(selection);
					return;
					
				} 
				else if (dragStatus==2  && isSelectionActionValid ){
					
					// Paint the fill color
					Graphics2D g2d = (Graphics2D) g;
					// A finished rectangle is drawn as it stands, since mouseDragged has already
					// moved or resized it in place.
					if (viewer.editMode.equals("CROP")) {
					    g2d.setColor(new Color(0,0,255,15));
						} else {
					    g2d.setColor(new Color(100,0,150,25));						
						}
					g2d.fill(selection);	
					g2d.setStroke(dashedStroke);
					if (viewer.editMode.equals("CROP"))
						g2d.setPaint(cropPaint);
					else
						g2d.setPaint(rotatePaint);
					
					g2d.draw(selection);
					return;
				} 
				else if (showLabels) {
					
					// Labels are numbered 1, 2, ... in the order their entries appear in
					// pageFiles; fileNames at the same index holds the label's point in unscaled
					// page coordinates.
					int step = 0;
					
					for (int i=0; i < viewer.pageFiles.size(); i++) {
					    int cropPgIdx = ((Integer) viewer.pageFiles.get(i)).intValue();
						if (selectedIndex == cropPgIdx) {
							this.labelPoint = (Point) viewer.fileNames.get(i);
							
							// Example: point (200,100) at pageScale 0.5 becomes (100,50); with the
							// image's top-left at (40,30), the text baseline lands at (140,70).
							Point pt = new Point((int)(viewer.pageScale*labelPoint.x), (int)(viewer.pageScale*labelPoint.y));
							step ++;
							labelText = " " + Integer.toString(step) +  " ";
							
						    Graphics2D g2dc = (Graphics2D) g;
						    g2dc.setFont(this.viewer.labelFont);
						    FontMetrics fontMetrics = g2dc.getFontMetrics();
						    Rectangle2D stringBounds = fontMetrics.getStringBounds(labelText,g2dc);
						    g2dc.setColor(new Color(255,225,224));
						    // The box top sits at the text's ascent, with the baseline 10 pixels
						    // above the point, and the box is as tall as the string bounds.
						    g2dc.fillRect(pt.x + this.boundsMinX, 
						                  pt.y + this.boundsMinY
						                       - 10 - fontMetrics.getAscent(),		                  
						                 (int)stringBounds.getWidth(), (int)stringBounds.getHeight());
						  
						    g2dc.setStroke(new BasicStroke( 3) );
						    g2dc.setColor(Color.RED);
						 
						    g2dc.drawRect(pt.x + this.boundsMinX, 
						                  pt.y + this.boundsMinY
						                       - 10 - fontMetrics.getAscent(), 
						                 (int)stringBounds.getWidth(), (int)stringBounds.getHeight());
						    		    
						    g2dc.setColor(labelColor);
						    g2dc.drawString( labelText, pt.x + this.boundsMinX, pt.y + this.boundsMinY - 10 );
						    // Drawing stops after the last entry of the first consecutive run for
						    // this page, so a page's entries must be adjacent in pageFiles.
						    if (i == (viewer.pageFiles.size() - 1))
						    	break;
						    else {
						    	if (((Integer) viewer.pageFiles.get(i+1)).intValue() == selectedIndex) 
						    		continue;
						    	else
						    		break;
						    }

						}
					}
				}
			}	
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		// Focus is taken whenever the pointer enters, so the page keys in displayInfo work without
		// a click.
		this.setFocusable(true);
		this.requestFocusInWindow(true); 

	}
	
	@Override
	public final void mousePressed(MouseEvent e) {

		// The press point is stored before the checks, so a press that starts a new rectangle in
		// state 2 draws it from here.
		pressX = e.getX(); pressY = e.getY();
        
		// Is Crop mouse pressed point within the "valid" image bounds ?
        if ((dragStatus == 1) && ((pressX < boundsMinX) || (pressY < boundsMinY) || (pressY > boundsMaxY) || (pressX > boundsMaxX))) {
    		isSelectionActionValid=false;
    		rectDrawn = false;
    		DebugLog.writeLog("mousePressed(), isSelectionActionValid: " + isSelectionActionValid);
    		return;
        }              
        else {
            	// Presses in any state other than 1 count as valid, state 0 included.
            	isSelectionActionValid=true;
        		DebugLog.writeLog("mousePressed(), isSelectionActionValid: " + isSelectionActionValid);        		
        }            		

		// In state 2, a press inside the rectangle or within 3 pixels of it keeps state 2, and the
		// cursor set by mouseMoved decides whether the drag moves or resizes.
		if ((dragStatus==2) && (isSelectionActionValid) && rectDrawn) {
            // A selection at (100,100) pressed at (130,120) gives offsets (-30,-20), so dragging
            // to (150,140) moves it to (120,120).
            grabOffsetX=selection.x-e.getX();
            grabOffsetY=selection.y-e.getY();
            // pressing outside the drawn selection starts a new one
            if (!selection.contains(e.getX(), e.getY()) && !isNearSelection(e.getPoint())){
                skipNextPaint=false;

                dragStatus=1;
                rectDrawn=true;
                isSelectionActionValid=true;
            }
        }
        else{
        	// handle Panning
    		if (viewer.panningFlag) {
	    	    dragOrigin = e.getPoint();
	    	    setCursorType("cursor_drag_hand");
    		}
        }        	        	
	}
	
	@Override
    public final void mouseReleased(MouseEvent e) {
		// An invalid gesture in state 1 ends without effect and leaves state 1 for the next try.
		if ((dragStatus == 1) && (!isSelectionActionValid)) {
        	return;
        }
		// Did user do a simple "Mouse Click", just releasing the mouse button at the same point of start ?
        if ((pressX == e.getX()) && (pressY == e.getY())) {
    		// A click in any state discards the selection as an empty rectangle at the origin and
    		// clears isSelectionActionValid, so drags are ignored until a new press.
    		isSelectionActionValid=false;
    		rectDrawn = false;
    		selection = new Rectangle(0,0,0,0);
    		DebugLog.writeLog("mouseReleased(), Mouse released at same point of starting rectangle position., isSelectionActionValid: " + isSelectionActionValid);
    		return;
        }

        
        // Has the user completed the Crop Area Rectangle ?
        if (dragStatus==1) {  
        	
        	// Is begin point or End point NOT on the Page Image ?
        	if ((!isSelectionActionValid) && (!rectDrawn)) {
        		viewer.errorMessage = "Crop Area is outside the Image coordinates. Redraw within the image itself.";
        		viewer.displayErrorMessage(viewer.errorMessage);
	    		return;
        	}
        	else {
	    		DebugLog.writeLog(viewer.logIndent + "mouseReleased(), Rectangle is valid as it is within the Image Coordinates");
        	}
        	
            // Finishing the rectangle moves to state 2, so later presses edit it instead of
            // drawing a new one.
            dragStatus=2;            
            rectDrawn = true;
            isSelectionActionValid=true;
            message = "";

            DebugLog.writeLog("mouseReleased, dragStatus: " + dragStatus + ", rectDrawn: " + rectDrawn + ", isSelectionActionValid: " + isSelectionActionValid);
            
            // handle AutoCropOnRelease after completing first Crop Area
            if ((viewer.cropOnRelease) && (isSelectionActionValid) && viewer.editMode.equals("CROP")) {
            	DebugLog.writeLog(viewer.logIndent + viewer.btnActionMsg2("IE_cropImage","","",""));
            	viewer.compressCheck.setEnabled(false);
            	viewer.updateButtons("ON","OFF");
            	viewer.enableCropButton.setToolTipText("Enable Crop");
				URL imgURL = BarcodeReaderPanel.class.getResource("/icons/enableCrop.gif");
			    ImageIcon icon = new ImageIcon(imgURL);
			    viewer.enableCropButton.setIcon(icon);
			    viewer.buttonState = "ENABLE";
            	if (viewer.cropEnabledFlag.equals("Y")) {
            		viewer.selectDeviceButton.setEnabled(true);
                	viewer.updateDeviceControls();	
            	}
    			viewer.cropImage(false);
        		viewer.clearStatusLabel2();
        	}
            applyRotation();

        }
        else if (dragStatus==2) {
            applyRotation();
            
        }                          
	}  // mouseReleased
	
	/**
	 * In ROTATE mode, cuts the selection from the full-size page, scales it by the current page's
	 * zoom, and hands it to the viewer with its position relative to the image; other modes are
	 * left untouched.
	 */
	final void applyRotation() {
        // only a ROTATE selection is turned into the scaled overlay image
        if (viewer.editMode.equals("ROTATE")) {
       		    this.storeSelectedImage();
       		    // A selection that could not be cut is reported, and no earlier cut is used
       		    if (!message.isEmpty()) {
       		        viewer.displayErrorMessage(message);
       		        return;
       		    }
       		    viewer.selectedImage = croppedImage;
               
                // scale the selection by the current page's zoom factor
                double fz = ((Double) viewer.pageFiles2.get(viewer.currentIndex)).doubleValue();
            	int neww = (int) (viewer.selectedImage.getWidth() *  fz);
            	int newh = (int) (viewer.selectedImage.getHeight() * fz);
            	// A failed resize is ignored, and the unscaled cut stays in selectedImage.
            	try {
     			 	       viewer.selectedImage = Thumbnails
		     					.of(viewer.selectedImage)
		     					.outputFormat("png")
		     					.antialiasing(Antialiasing.ON)
		     					.size(neww, newh)
		     					.rendering(Rendering.QUALITY)
		     					.asBufferedImage();
            		} catch (Exception e) {}
            	
            		// Offsets are relative to the image's top-left in the panel; a selection at
            		// (140,80) over an image at (40,30) gives (100,50).
            		viewer.overlayX = (selection.x - this.imageLeft);
            		viewer.overlayY = (selection.y - this.imageTop);
           	
            }		
	}
	
	@Override
	public final void mouseExited(MouseEvent e){
	}
	
	@Override
	public final void mouseDragged(MouseEvent e) {

		// In state 1 the drag only records the point, and paint turns it into the rectangle.
		if ((dragStatus == 1)  && isSelectionActionValid) {
	        dragX = e.getX();
	        dragY = e.getY();
	        // paint the rectangle ...
	        repaint();
		}
		else if ((dragStatus == 2) && (isSelectionActionValid) ) {		
			
	        // r refers to the selection itself, so each setRect below changes the selection.
	        Rectangle r = selection;
			Rectangle2D r2 = selection.getFrame();
			int tCursor = getCursor().getType();
	        int mouseX = e.getX();
	        int mouseY = e.getY();
	        // The pointer is clamped to the image first, so no resize can take an edge past the
	        // image.
	        if (mouseY < boundsMinY)
	        	mouseY = boundsMinY;
	        if (mouseX < boundsMinX)
	        	mouseX = boundsMinX;
	        if (mouseY > boundsMaxY)
	    		mouseY=boundsMaxY;
	        if (mouseX > boundsMaxX)
	        	mouseX = boundsMaxX;
	        
			// Each resize keeps the opposite edge fixed; for N with top 100 and height 50, moving
			// to y 90 gives top 90 and height 60, with the bottom still at 150.
			if (tCursor == Cursor.N_RESIZE_CURSOR) {
				int h2=mouseY-r.y;
				int h2a=r.height-h2;
	            r.setRect(r.x,mouseY,r.width,h2a);
				
			}
			else if (tCursor == Cursor.NW_RESIZE_CURSOR) {
				int h2=mouseY-r.y;
				int h2a=r.height-h2;
	            int w2=mouseX-r.x;
	            r.setRect(mouseX,mouseY,r.width-w2,h2a);
			}
			else if (tCursor == Cursor.W_RESIZE_CURSOR) {
	            int w2=mouseX-r.x;
	            int w2a=r.width-w2;
	            r.setRect(mouseX,r.y,w2a,r.height);
			}
			else if (tCursor == Cursor.SW_RESIZE_CURSOR) {
	            int h1=mouseY-r.y;
	            int w1=mouseX-r.x;
	            int moveX=r.x+w1;
	            r.setRect(moveX,r.y,r.width-w1,h1);
			}
			else if (tCursor == Cursor.S_RESIZE_CURSOR) {
	            int h2=mouseY-r.y;
	            r.setRect(r.x,r.y,r.width,h2);
			}
			else if (tCursor == Cursor.SE_RESIZE_CURSOR) {
	            int h2=mouseY-r.y;
	            int w2=mouseX-r.x;
	            r.setRect(r.x,r.y,w2,h2);
			}
			else if (tCursor == Cursor.E_RESIZE_CURSOR) {
	            int w1=mouseX-r.x;
	            r.setRect(r.x,r.y,w1,r.height);
			}
			else if (tCursor == Cursor.NE_RESIZE_CURSOR) {
	            int w1=mouseX-r.x;
	            int h1=mouseY-r.y;
	            int moveY=r.y+h1;
	            r.setRect(r.x,moveY,w1,r.height-h1);
			}
			else if (tCursor == Cursor.MOVE_CURSOR) {
				// The move uses the raw pointer plus the grab offset, not the clamped pointer; the
				// checks below pull the whole rectangle back inside the image.
				selection.setLocation(grabOffsetX + e.getX(), grabOffsetY + e.getY());
				repaint();
	            int xPos = selection.x;
	            int yPos = selection.y;
	            int xPos2 = xPos +selection.width;
	            int yPos2 = yPos +selection.height;
	            
	            boolean outOfBoundFlag = false;
	            if (xPos < boundsMinX) {
	            	xPos = boundsMinX;
	            	outOfBoundFlag = true;
	            }
	            if (yPos  < boundsMinY) {
	            	yPos = boundsMinY;
	            	outOfBoundFlag = true;
	           }
	            // A rectangle 100 wide moved to x 650 with boundsMaxX 700 is placed at x 600.
	            if (xPos2 > boundsMaxX) {
	            	xPos = boundsMaxX - selection.width;
	            	outOfBoundFlag = true;
	            }
	            if (yPos2 > boundsMaxY) {
	            	yPos = boundsMaxY - selection.height;
	            	outOfBoundFlag = true;
	            }
	            if (outOfBoundFlag)
		    		selection.setLocation(xPos,yPos);
			}
			repaint();
	        
		}
		// Panning
		else if (viewer.panningFlag) {
		    setCursorType("cursor_drag_hand");
		    // The viewport is the parent of the viewer's image panel; moving the pointer right
		    // scrolls the view left, clamped between 0 and the view size minus the visible size.
		    JViewport vport = (JViewport) viewer.imagePanel.getParent();
		    Point current = vport.getViewPosition();
		    current.x -= e.getPoint().x - dragOrigin.x;
		    current.y -= e.getPoint().y - dragOrigin.y;
		    current.x = Math.max(0, Math.min(vport.getViewSize().width - vport.getWidth(), current.x));
		    current.y = Math.max(0, Math.min(vport.getViewSize().height - vport.getHeight(), current.y));
		    // Only the distance the view really moved is added back to the origin; dragging 10
		    // pixels right from view x 50 scrolls to 40, a delta of -10, so the origin keeps its
		    // old x.
		    int deltaX = current.x - vport.getViewPosition().x;
		    int deltaY = current.y - vport.getViewPosition().y;
		    vport.setViewPosition(current);
		    dragOrigin = e.getPoint();
		    dragOrigin.x += deltaX;
		    dragOrigin.y += deltaY;
		}
	}
	

	/**
	 * In state 1 only the crosshair over the image is shown; in state 2 the cursor also shows
	 * which part of the selection lies under the pointer, and mouseDragged acts on that cursor.
	 */
	@Override
	public final void mouseMoved(MouseEvent e) {
		if (dragStatus == 0)
		   		return;
				
		if ((dragStatus ==1) || (dragStatus == 2)) {
		    if (((e.getX() >= this.imageLeft) && (e.getX() <= this.imageRight)) && 
		    		((e.getY() >= this.imageTop) && (e.getY() <= this.imageBottom))) {
		    	setCursorType("cross");
			} else {
				setCursorType("default");
			} 
		    if (dragStatus ==1)
		    	return;
		}

			Point p = e.getPoint();

	        // Points inside the rectangle show the move cursor; contains excludes the right and
	        // bottom edge lines, so those fall through to the resize checks.
	        if (selection.contains(e.getX(), e.getY())){
	            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	            return;
	        }

			// A failure while testing nearness leaves the cursor as it is.
			try {
				if (!isNearSelection(p)){				//if not near selection
					// The cursor is only reset when it is not already the default one.
					if (getCursor()!=Cursor.getDefaultCursor()) {
						if (rectDrawn)
							setCursorType("cross");
						else
							setCursorType("default");
					}
		            return;
		        }													
			} catch(Exception ex) {
		        return;
			}
			
			    // The inner rectangle is the selection shrunk by 3 pixels on each side; its
			    // outcode names the sides the point lies beyond, and a sum of two flags marks a
			    // corner because each flag is a separate bit.
			    Rectangle outer = selection;
			    Rectangle inner = (Rectangle) selection.clone();
			    inner.grow(-3,-3);
			    int cornerMargin = 3;
			    switch (inner.outcode(p.x, p.y)) {
				    case Rectangle.OUT_LEFT:
						// Selection (100,100,50,40) with the pointer at (98,120): the outcode is
						// OUT_LEFT and 2 < 3, so the west cursor shows; at x 97 the distance of 3
						// fails and the cursor stays.
						if (cornerMargin > Math.abs(p.x - outer.x)) {
							setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
							return;
						}
				    	break;			    
				    case Rectangle.OUT_TOP:
						if (cornerMargin > Math.abs(p.y - outer.y)) {
					        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					        return;
				        }
				    	break;			    
				    case (Rectangle.OUT_LEFT + Rectangle.OUT_TOP):
						if (cornerMargin > Math.abs(p.y - outer.y) && cornerMargin > Math.abs(p.x - outer.x)) {
							setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
				   		    return;
						}
						break;
				    case Rectangle.OUT_RIGHT:
						if (cornerMargin > Math.abs(p.x - (outer.x+outer.width))) {
							setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						    return;
						}
				    	break;			    
				    case (Rectangle.OUT_TOP + Rectangle.OUT_RIGHT):
						if (cornerMargin > Math.abs(p.x - (outer.x+outer.width)) && cornerMargin > Math.abs(p.y - outer.y)) {
				   		    setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
				   		    return;
						}
				   		break;
				    case Rectangle.OUT_BOTTOM:
		  			if (cornerMargin > Math.abs(p.y - (outer.y+outer.height))) {
						   setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
						   return;
	    					}
				    	break;			    
				    case (Rectangle.OUT_BOTTOM + Rectangle.OUT_LEFT):
						if (cornerMargin > Math.abs(p.x - outer.x) && cornerMargin > Math.abs(p.y - (outer.y+outer.height))) {
			    	    	setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
			   		    	return;
						}
				    	break;
				    case (Rectangle.OUT_RIGHT + Rectangle.OUT_BOTTOM):
						if (cornerMargin > Math.abs(p.x - (outer.x+outer.width))
								&& cornerMargin > Math.abs(p.y - (outer.y+outer.height))) {
				    	    setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
				    	    return;
						}
				    	break;
				    // Other outcodes, such as opposite sides together, fall back to the crosshair
				    // or the default cursor.
				    default:
		                if (rectDrawn) {
	                		setCursorType("cross");
	                		return;
		                }
						else {
							setCursorType("default");							
						}
		                break;
			    }   
	}
	
	/**
	 * True when p lies inside the selection or within 3 pixels outside it; selection must not be
	 * null.
	 */
	private boolean isNearSelection(Point p) {
		Rectangle tmpR = (Rectangle) selection.clone();
		tmpR.grow(3,3);
	    return tmpR.contains(p);
	}
	
	@Override 	
	public final void keyTyped(KeyEvent e) {
		
	}
	
	
	@Override 
	public final void keyPressed(KeyEvent e) {
		displayInfo(e, "KEY PRESSED: ");
	}

	@Override 
	public final void keyReleased(KeyEvent e) {
	}

	
	/**
	 * Pages the viewer from the keyboard: Page Up or Up goes back unless on the first page, Page
	 * Down or Down goes forward, and Home and End go to the ends, each only when displayImages has
	 * entries.
	 */
	private void displayInfo(KeyEvent e, String keyStatus){
		int keyCode;
		char keyChar;
	    
		
		//You should only rely on the key char if the event
	    //is a key typed event.
	    int id = e.getID();
	    String keyString;
	    // Only keyPressed calls this, so the key-code branch is the one that runs.
	    if (id == KeyEvent.KEY_TYPED) {
	        keyChar = e.getKeyChar();
	        
	        keyString = "key character = '" + keyChar + "'";
	    } else {
	        keyCode = e.getKeyCode();
	        
	        keyString = "key code = " + keyCode
	                + " ("
	                + KeyEvent.getKeyText(keyCode)
	                + ")";
	        // Only go forward if there are images in displayImages list
	        if ((keyCode == KeyEvent.VK_PAGE_UP) || (keyCode == KeyEvent.VK_UP)) {
	        	if (viewer.displayImages.size() > 0) {
					if (viewer.currentIndex != 0) {
	        				viewer.previousPage();
					}
				}
			}
	       	else if ((keyCode == KeyEvent.VK_PAGE_DOWN) || (keyCode == KeyEvent.VK_DOWN)) {
	        	if (viewer.displayImages.size() > 0) {
		       				viewer.nextPage();
	        	}
			} else if (keyCode == KeyEvent.VK_HOME){
				if (viewer.displayImages.size() > 0)
					viewer.firstPage();  
			} else if (keyCode == KeyEvent.VK_END){
				if (viewer.displayImages.size() > 0)
					viewer.lastPage();
			}
	        
	    }
	    
	    int modifiersEx = e.getModifiersEx();
	    keyString = "modifiers = " + modifiersEx;
	    String tmpString = KeyEvent.getModifiersExText(modifiersEx);
	    if (tmpString.length() > 0) {
	        keyString = keyString + " (" + tmpString + ")";
	    } else {
	        keyString = keyString + " (no modifiers)";
	    }

	    if (e.isActionKey()) {
	        keyString = "action key? " + "YES";
	    } else {
	        keyString = "action key? " + "NO";
	    }
	    
	    int location = e.getKeyLocation();
	    if (location == KeyEvent.KEY_LOCATION_STANDARD) {
	        keyString = "key location: " + "standard";
	    } else if (location == KeyEvent.KEY_LOCATION_LEFT) {
	        keyString = "key location: " + "left";
	    } else if (location == KeyEvent.KEY_LOCATION_RIGHT) {
	        keyString = "key location: " + "right";
	    } else if (location == KeyEvent.KEY_LOCATION_NUMPAD) {
	        keyString = "key location: " + "numpad";
	    } else { // (location == KeyEvent.KEY_LOCATION_UNKNOWN)
	        keyString = "key location: " + "unknown";
	    }
	    
	}
	
	  @Override
	  public final Dimension getPreferredSize() {
	    // The preferred size follows the image, so a scroll pane holding the panel sizes to the
	    // page; before setImage it is 1x1.
	    return new Dimension(this.image.getWidth(), this.image.getHeight());
	  }

	  @Override
	  public final int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2 = (Graphics2D) graphics;
		// The panel prints as one page
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		// The image is scaled by the smaller axis ratio so it fits the imageable area with its
		// aspect kept. For example, a 936x648 image on a 468x648 area scales by 0.5 to 468x324.
		// The centring offsets come from the imageable size and are added to its origin.
		double scaleWidth = pageFormat.getImageableWidth() / this.image.getWidth();
		double scaleHeight = pageFormat.getImageableHeight() / this.image.getHeight();

		double scale = Math.min(scaleWidth, scaleHeight);
		double pageWidth = pageFormat.getImageableWidth();
		double pageHeight = pageFormat.getImageableHeight();
		// In that example the offsets are (468-468)/2 = 0 and (648-324)/2 = 162.
		int offsetX= ((int) pageWidth - (int)(scale*this.image.getWidth()))/2; 
		int offsetY = ((int) pageHeight - (int)(scale*this.image.getHeight()))/2;
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.drawImage(image, offsetX,offsetY,(int)(scale*this.image.getWidth()), (int)(scale*image.getHeight()), this);		
		
		return PAGE_EXISTS;
	  }

	  /**
	   * Maps the names hand, cross and default, in any letter case, to standard cursors; any other
	   * name is loaded through the viewer and kept in its customCursor field.
	   */
	  void setCursorType(String cursorType) {
		  
		  if (cursorType.equalsIgnoreCase("hand")) {
		   	setCursor(new Cursor(Cursor.HAND_CURSOR));
		  } else if (cursorType.equalsIgnoreCase("cross")) {
		     setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
		  } else if (cursorType.equalsIgnoreCase("default")) {
			 setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		  } else {
		    // custom cursors such as the panning hand
		    viewer.customCursor = viewer.loadCursor(cursorType);
		  	setCursor(viewer.customCursor);
		  }
	  }
	  
		/**
		 * Maps the selection from panel coordinates onto the full-size page for the current index,
		 * using the edited version when one exists, and cuts that area into croppedImage. message
		 * is empty on success and holds the error text when the cut lies outside the page; other
		 * failures are only logged.
		 */
		final void storeSelectedImage() {
			message = "";
			// Subtracting the paint offset makes the corners relative to the displayed image.
			selLeft = (selection.x - this.imageOffsetX);
			selTop = (selection.y - this.imageOffsetY);
			selRight = (selection.x + selection.width - this.imageOffsetX);
			selBottom = (selection.y + selection.height - this.imageOffsetY);
			
			try {
			
				// panelWidth and panelHeight serve here as scratch for the selection size; the
				// sign flips reduce to the absolute difference.
				panelWidth = (selLeft - selRight);
				panelHeight = (selTop - selBottom);
															
				panelWidth = -panelWidth;
				panelHeight = -panelHeight;
									
				if (panelWidth  < 0)
					panelWidth = -panelWidth;
				if (panelHeight < 0)
					panelHeight = -panelHeight;
			
				if (viewer.editedImages.get(viewer.currentIndex) != null)
					viewer.resizedImage = viewer.editedImages.get(viewer.currentIndex);
				else 
					viewer.resizedImage = viewer.originalImages.get(viewer.currentIndex);
				
				double heightScale; 
				double widthScale;
				
				DebugLog.writeLog(viewer.logIndent + "storeSelectedImg(), Rotation Degrees: " + ", " +
	    	      		"Orig/Alt W/H: " + viewer.resizedImage.getWidth() +  "/" + viewer.resizedImage.getHeight() + 
	    	      		", ip Image W/H: " + image.getWidth() +  "/" + image.getHeight());
				// The scale is always source size over displayed size: the inner first branch runs
				// only when both sizes are equal, where either ratio is 1. A 2000x1000 page shown
				// at 1000x500 gives 2, so a selection at (50,20) sized 100x40 cuts (100,40) sized
				// 200x80.
				if (viewer.resizedImage.getHeight() <= image.getHeight() && 
						viewer.resizedImage.getWidth() <= image.getWidth()) {
					if (viewer.resizedImage.getHeight() >= image.getHeight() && 
							viewer.resizedImage.getWidth() >= image.getWidth()) {
						 heightScale = (double) image.getHeight() / viewer.resizedImage.getHeight();
						 widthScale =  (double) image.getWidth() / viewer.resizedImage.getWidth();
					} else {
						heightScale = (double) viewer.resizedImage.getHeight() / image.getHeight();
					    widthScale =  (double) viewer.resizedImage.getWidth() / image.getWidth();
					}
				} else {
					 heightScale = (double) viewer.resizedImage.getHeight() / image.getHeight();
					 widthScale =  (double) viewer.resizedImage.getWidth() / image.getWidth();
				}
				
				selWidth = panelWidth;
				selHeight = panelHeight;
					
				int newSelX = (int) Math.round(selLeft*widthScale);
				int newSelY = (int) Math.round(selTop*heightScale);
				panelWidth = (int) Math.round(selWidth*widthScale);
				panelHeight = (int) Math.round(selHeight*heightScale);
				
				try {
			    	// getSubimage throws when the area leaves the page, and the catch turns that
			    	// into the message and an empty selection; the cut shares pixel data with the
			    	// image it was taken from.
			    	croppedImage = getSubImage(BarcodeReaderPanel.toBufferedImage(viewer, viewer.resizedImage), newSelX, newSelY, panelWidth, panelHeight);
					
			    	DebugLog.writeLog(viewer.subIndent + "New Selected Img W/H: " + croppedImage.getWidth() +
			    			"/" + croppedImage.getHeight());
				} catch (Exception ex) {
					message = "Selected Area is OUT of Image's Page Size! \n\nRedraw the Selection Area within the " +
							"Page's Coordinates.";
					selection = new Rectangle(0,0,0,0);
					repaint();
					return;
				}	
			} catch (Exception e1) {
				DebugLog.writeLog(viewer.logIndent + "storeSelectedImg Exception: " + e1);
			}
			 
			
		}
	  
		/**
		 * Thin wrapper over BufferedImage.getSubimage, which throws RasterFormatException when the
		 * area does not lie inside the image.
		 */
		private static BufferedImage getSubImage(BufferedImage bufferedImage, int xLoc, int yLoc, int imageWidth, int imageHeight) {
		    BufferedImage subImage = null;
		    
			subImage = bufferedImage.getSubimage(
					(int) (xLoc),
					(int) (yLoc), imageWidth,  imageHeight);	
			
			return subImage; 
		}

		/**
		 * Enters state 1 for a new rectangle; the gesture stays invalid until a press lands inside
		 * the image.
		 */
		void enableSelection() {
			DebugLog.writeLog(viewer.logIndent + "enableSelection(): Selection Enabled, dragStatus = 1, rectDrawn: " + rectDrawn);
			skipNextPaint = false;
			dragStatus = 1;
			rectDrawn = false;
			isSelectionActionValid = false;
			setCursorType("cross");
			repaint();
		}

		/**
		 * Returns to state 0 and clears the press and drag points; the selection keeps its last
		 * rectangle, but paint draws no outline in state 0, and no repaint is requested here.
		 */
		void cancelSelection() {
			DebugLog.writeLog(viewer.logIndent + "cancelSelection()");
			dragStatus = 0;
			pressX = 0;
			pressY = 0;
			dragX = 0;
			dragY = 0;
			rectDrawn = false;
			isSelectionActionValid = false;
		}

		/** The rotated overlay is painted over the selection while on. */
		void setRotated(boolean rotated) {
			// paint reads the selection's corner while this is on, so a selection must exist
			// first.
			showAltImage = rotated;
		}

		/**
		 * Inactive ends any selection and hides the barcode labels; active shows the labels again.
		 */
		void setActive(boolean active) {
			showLabels = active;
			if (!active) {
				cancelSelection();
			}
			repaint();
		}

		// replaces the displayed page image; the image bounds are recomputed on the next paint
		void setImage(BufferedImage newImage) {
			boundsComputed = false;
			image = newImage;
			// validate lets the layout pick up the new preferred size, which is taken from the
			// image.
			validate();
			repaint();
		}
		
}
