/*
 * Shows a full-screen, borderless star chart for hopping from a starting star to a target. A
 * square sky area, whose side is the smaller screen dimension, sits on the left, with a text and
 * button column to its right. Dialogue callbacks and user actions go through draw(), which renders
 * objects into the off-screen starImage, records each object's plot point in skyObjects, and then
 * repaints. paintComponent copies that image and overlays the target circle, compass, a pointer to
 * the target and mouse readouts. Clicks either run a menu button or recentre the view, and
 * hovering and dragging pick objects through findNearest, which uses the plot points from the last
 * draw.
 */
package org.lorrabex.grelf.hopper;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.text.DecimalFormat;

import javax.swing.JFrame;

import org.lorrabex.grelf.Angle;
import org.lorrabex.grelf.Gaussian;
import org.lorrabex.grelf.Maths;
import org.lorrabex.grelf.RangeDouble;
import org.lorrabex.grelf.Util;
import org.lorrabex.grelf.astro.DeepSkyObject;
import org.lorrabex.grelf.astro.Magnitude;
import org.lorrabex.grelf.astro.SkyObject;
import org.lorrabex.grelf.astro.SkyObjectDatabase;
import org.lorrabex.grelf.astro.SkyPoint;
import org.lorrabex.grelf.astro.SkyPointDialogue;
import org.lorrabex.grelf.astro.SkyPointDialogueClient;
import org.lorrabex.grelf.astro.SkyVector;
import org.lorrabex.grelf.astro.Star;
import org.lorrabex.grelf.plaf.ObservingTheme;

public class Chart
        extends javax.swing.JComponent
        implements SkyPointDialogueClient,
        ObservingListClient,
        MouseListener,
        MouseMotionListener {
    // Reference to the object instantiating this, so we can load appropriate theme colours
    private Hopper hopper;

    /**
     * The screen size fixes the frame, the image and minDimensionPx once, at construction.
     */
    private Dimension screenSize;
    private JFrame frame;

    // We will create an image of all the stars, and paint this to the screen, so move happens smoothly
    private BufferedImage starImage;

    // Whatever SkyPoint is passed to us MUST precess it to J2000 before passing it to us
    private String targetId = "";
    /**
     * Only ever set together with currentDirection, so the paint code can use currentDirection
     * whenever this is non-null.
     */
    private SkyPoint targetSkyPt;
    /**
     * Sky point at the centre of the view; plot positions are computed from offsets relative to
     * it.
     */
    private SkyPoint currentDirection;

    /**
     * Profile radius in pixels of the brightest star; fainter stars shrink linearly towards 1
     * pixel (see drawSkyObjects).
     */
    public int starSize = 10;
    public double viewRadiusDegs = 1;   // default
    /**
     * Makes the view radius span half of minDimensionPx; for example, 1080 px with a 1° radius
     * gives 540 px per degree, and a 3° radius gives 180.
     */
    private double pxPerDegree = 100;   // will be reset
    private int minDimensionPx;         // the smaller of screen width and height
    private int centreX, centreY;       // these are the pixel coordinates of the red-rimmed circle in the middle of the view, within which the target lies.  Does not change when rotated etc.
    private int circleX0, circleY0;     // top-left corner of the bounding box of the circle
    /**
     * Added to every position angle in getPlotPt; it is kept in 0..360 by Maths.in360 and changed
     * only by the turn buttons.
     */
    private double rotationDegs = 0;
    private java.util.List<SkyObject> skyObjects; // we keep a note of these when drawing stars.  Helps later when clicking for measuring...

    /**
     * Object nearest the pointer, updated on each mouse move and cleared after a click that
     * recentres.
     */
    private SkyObject mouseSo = null;
    /**
     * Object picked while dragging; when set and at a different plot point from mouseSo, the
     * separation and position angle between them are shown.
     */
    private SkyObject mouseSo2 = null;

    /**
     * True for the 1° radius view; false means the 3° view, which also gets a 2.5° circle.
     */
    private boolean view1degree = true;
    private Buttons buttons;

    /**
     * Theme colours; index 0 is used for all text, circles and deep-sky squares, and the array is
     * re-read after darkening or lightening.
     */
    private java.awt.Color[] reds;

    /**
     * Mirrors x in getPlotPt and reverses the sign of the 30° turns, so the labelled turn
     * direction still matches the mirrored screen.
     */
    private boolean flipped = false;

    // MENU BUTTONS
    private final static String ANTI_30 = "30° anticlockwise";
    private final static String CLOCK_30 = "30° clockwise";
    private final static String ADD_TO_LIST = "Add to obs list";
    private final static String DARKEN = "Darken reds";
    private final static String EXIT = "Exit";
    private final static String FLIP = "Flip (mirror/prism)";
    private final static String HALF_TURN = "180° turn";
    private final static String LIGHTEN = "Lighten reds";
    private final static String NEW_START = "New starting point";
    private final static String NEW_TARGET = "New target";
    private final static String OBS_LIST = "Observing list";
    private final static String UNFLIP = "Unflip";
    private final static String VIEW_1 = "View 1° radius";
    private final static String VIEW_3 = "View 3° radius";


    // Static and/or final
    public static final java.awt.Font FONT = new java.awt.Font("Arial", java.awt.Font.PLAIN, 18);
    private static final DecimalFormat DF11 = new DecimalFormat("0.0");
    private static final DecimalFormat DF13 = new DecimalFormat("0.000");

    public Chart(Hopper parent, RangeDouble magnitudeRange) {

        hopper = parent;

        reds = hopper.getTheme().getColours();

        Toolkit tk = Toolkit.getDefaultToolkit();
        screenSize = tk.getScreenSize();

        frame = new JFrame();
        frame.setUndecorated(true);
        frame.setSize(screenSize);
        frame.setLocation(0, 0);

        frame.add(this);
        // The frame, not this component, receives the mouse events; it is undecorated and placed
        // at 0,0.
        frame.addMouseListener(this);
        frame.addMouseMotionListener(this);

        // TYPE_INT_RGB gives three 8-bit bands, so getMaxLevel returns 255 for this image.
        starImage = new BufferedImage(screenSize.width, screenSize.height, BufferedImage.TYPE_INT_RGB);
        minDimensionPx = Math.min(screenSize.width, screenSize.height);

        // The middle of the square sky area, e.g. (540, 540) on a 1920×1080 screen.
        centreX = centreY = minDimensionPx / 2;

        minMagnitude = magnitudeRange.low;
        maxMagnitude = magnitudeRange.high;
        rangeMagnitude = maxMagnitude - minMagnitude;

        // Must come after minDimensionPx and the centre are set, since it derives the scale and
        // circle corner from them.
        setViewRadiusEtc(1);

        // Buttons start at y 140, below the target text, which ends at y 130.
        buttons = new Buttons(new java.awt.Point(minDimensionPx, 140));
        buttons.addMenuButton(OBS_LIST);
        buttons.addMenuButton(NEW_TARGET);
        buttons.addMenuButton(NEW_START);
        buttons.addMenuButton(ADD_TO_LIST);
        buttons.addMenuButton(HALF_TURN);
        buttons.addMenuButton(CLOCK_30);
        buttons.addMenuButton(ANTI_30);
        buttons.addMenuButton(FLIP);
        // Only VIEW_3 is added; pressing it relabels the button to VIEW_1.
        buttons.addMenuButton(VIEW_3);
        buttons.addMenuButton(DARKEN);
        buttons.addMenuButton(LIGHTEN);
        buttons.addMenuButton(EXIT);

        frame.setVisible(true);
        frame.toFront();

        // The chart stays blank until the dialogue's callback supplies a point.
        newTarget();
    }

    /**
     * Sets the scale and the top-left corner of the circle of 1° diameter round the centre;
     * minDimensionPx 1080 and rDegs 1 give 540 px per degree, a radius of 270 and a corner at
     * (270, 270).
     */
    private void setViewRadiusEtc(double rDegs) {
        viewRadiusDegs = rDegs;
        pxPerDegree = minDimensionPx / (2 * viewRadiusDegs);
        int circleRadius = (int) (0.5 * pxPerDegree);
        circleX0 = centreX - circleRadius;
        circleY0 = centreY - circleRadius;
    }

    /**
     * Tells setSkyPoint whether a dialogue result replaces the target as well as the view centre.
     */
    private boolean settingTarget = false;

    /**
     * Offers the ten stars that findBrightStarsNear returns around the target as candidate
     * starting points; without a target, only a warning is shown.
     */
    private void newStartingPoint() {
        settingTarget = false;

        if (null == targetSkyPt) {
            Util.warning(frame, "Error", "You must set a target first");
        } else {
            final int NUMBER_OF_NEIGHBOURS = 10;
            java.util.List<SkyObjectDatabase.Neighbour> nearbyStars =
                    SkyObjectDatabase.getInstance().findBrightStarsNear(targetSkyPt, NUMBER_OF_NEIGHBOURS);
            new SkyPointDialogue(frame, this, "STARTING POINT", nearbyStars);
        }
    }

    private void newTarget() {
        settingTarget = true;
        new SkyPointDialogue(frame, this, "TARGET", null);
    }

    private void observingList() {
        new ObservingList(this);
    }


    @Override
    public void setTargetEtc(String targetName, SkyPoint targetPt, SkyPoint startingPt) {
        // Sets target and view centre at once, regardless of settingTarget.
        targetId = targetName;
        targetSkyPt = targetPt;
        currentDirection = startingPt;
        draw();
    }

    /**
     * Dialogue callback; a null point is ignored. When choosing a target, the view also centres on
     * it; otherwise only the view centre moves.
     */
    public void setSkyPoint(String id, SkyPoint pt) {
        if (null != pt) {
            if (settingTarget) {
                targetId = id;
                targetSkyPt = pt;
            }
            currentDirection = pt;
            draw();
        }
    }

    /**
     * The image must be rebuilt before repaint, because paintComponent only copies it and
     * rebuilding refreshes the plot points findNearest uses.
     */
    private void draw() {
        drawSkyObjects();
        repaint();
    }

    public void paintComponent(java.awt.Graphics g) {
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;

        g2.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_DEFAULT);
        g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

        g2.drawImage(starImage, 0, 0, this);

        buttons.draw(g2);
        final int buttonsMaxY = buttons.maxY();

        // All text is drawn in reds[0], starting at x = minDimensionPx, just right of the sky
        // area.
        g2.setPaint(reds[0]);
        g2.setFont(FONT);

        g2.drawString("HOPPER v" + Hopper.VERSION, minDimensionPx, 40);

        // targetSkyPt is only set along with currentDirection, so currentDirection is non-null
        // inside this block.
        if (null != targetSkyPt) {
            g2.drawString("Target (J2000): ", minDimensionPx, 70);

            g2.drawString(targetId, minDimensionPx, 90);
            g2.drawString("RA " + targetSkyPt.getRA().toString(), minDimensionPx, 110);
            g2.drawString("Dec " + targetSkyPt.getDec().toString(), minDimensionPx, 130);

            // Circle
            g2.drawArc(circleX0, circleY0, (int) pxPerDegree, (int) pxPerDegree, 0, 360);

            // 2.5-degree diameter circle in the wider view
            if (!view1degree) {
                // At 180 px per degree in the 3° view, this diameter is 450 px.
                int diameter25 = (int) (2.5 * pxPerDegree);
                int radius25 = diameter25 / 2;
                g2.drawArc(centreX - radius25, centreY - radius25, diameter25, diameter25, 0, 360);
            }

            { // Compass points, omitted near the poles
                // Letters are skipped within 1° of either pole; each goes through getPlotPt, so it
                // follows rotation and flipping, and is shifted 5 px to roughly centre the glyph.
                double currentDecDegs = currentDirection.getDec().toDegrees();
                if ((currentDecDegs < 89) && (currentDecDegs > -89)) {
                    SkyVector vector = new SkyVector(0.6, 0);
                    java.awt.Point pt = getPlotPt(vector);
                    g2.drawString("N", pt.x - 5, pt.y + 5);
                    vector = new SkyVector(0.6, 90);
                    pt = getPlotPt(vector);
                    g2.drawString("E", pt.x - 5, pt.y + 5);
                    vector = new SkyVector(0.6, 180);
                    pt = getPlotPt(vector);
                    g2.drawString("S", pt.x - 5, pt.y + 5);
                    vector = new SkyVector(0.6, 270);
                    pt = getPlotPt(vector);
                    g2.drawString("W", pt.x - 5, pt.y + 5);
                }
            }

            // A cross marks the target when it lies within half the view radius; otherwise a line
            // runs from the centre to the rim of the 1° circle, with the distance labelled.
            SkyVector toTarget = currentDirection.calculateSeparation(targetSkyPt);
            java.awt.Point plotPt = getPlotPt(toTarget);
            final double sepDegs = toTarget.getSeparation().getValue(Angle.Units.DEGREES);
            if (sepDegs < 0.5 * viewRadiusDegs) {
                drawCross(g2, plotPt.x, plotPt.y, 7);
            } else {
                final int dx = plotPt.x - centreX;
                final int dy = plotPt.y - centreY;

                // plotPt lies sepDegs × pxPerDegree from the centre, so this scale leaves 0.5 ×
                // pxPerDegree, the circle radius; for example, 4° at 540 px/deg is 2160 px, scaled
                // by 0.125 to 270 px. sepDegs is at least half the view radius here, so it is not
                // zero.
                double scale = 0.5 / sepDegs;
                int plotX = centreX + (int) (dx * scale);
                int plotY = centreY + (int) (dy * scale);
                g2.drawLine(centreX, centreY, plotX, plotY);

                // Puts the label 30% beyond the rim, at 351 px in that example.
                scale *= 1.3;
                plotX = centreX + (int) (dx * scale);
                plotY = centreY + (int) (dy * scale);
                g2.drawString(DF11.format(sepDegs) + "\u00b0", plotX, plotY);
            }

            if (null != mouseSo) {
                java.awt.Point pt = mouseSo.getPlotPoint();
                drawCross(g2, pt.x, pt.y, 3);

                SkyPoint skyPt = mouseSo.getPosition();
                if (null != mouseSo2) {
                    java.awt.Point pt2 = mouseSo2.getPlotPoint();
                    // Dragging back onto the starting object gives equal points, so nothing is
                    // measured.
                    if (!pt.equals(pt2)) {
                        drawCross(g2, pt2.x, pt2.y, 3);
                        g2.drawLine(pt.x, pt.y, pt2.x, pt2.y);
                        SkyPoint skyPt2 = mouseSo2.getPosition();
                        SkyVector vector = skyPt.calculateSeparation(skyPt2);
                        g2.drawString("Sepn: " + DF13.format(vector.getSeparation().getValue(Angle.Units.DEGREES)) + "\u00b0",
                                minDimensionPx, buttonsMaxY + 20);
                        g2.drawString("  PA: " + DF11.format(vector.getPa().getValue(Angle.Units.DEGREES)) + "\u00b0",
                                minDimensionPx, buttonsMaxY + 40);
                    }
                } else {
                    g2.drawString(mouseSo.getId(), minDimensionPx, buttonsMaxY + 20);
                    g2.drawString("RA " + skyPt.getRA().toString(), minDimensionPx, buttonsMaxY + 40);
                    g2.drawString("Dec " + skyPt.getDec().toString(), minDimensionPx, buttonsMaxY + 60);

                    Magnitude mag = mouseSo.getMagnitude();
                    if (null != mag)
                        g2.drawString(mag.toString(), minDimensionPx, buttonsMaxY + 80);
                }
            }

            g2.drawString("Click near a star", minDimensionPx, buttonsMaxY + 100);
            g2.drawString("to make it central", minDimensionPx, buttonsMaxY + 120);
            g2.drawString("Drag to measure", minDimensionPx, buttonsMaxY + 140);
        }
    }

    private void drawCross(java.awt.Graphics2D g2, int x, int y, int armLength) {
        g2.drawLine(x - armLength, y, x + armLength, y);
        g2.drawLine(x, y - armLength, x, y + armLength);
    }

    /**
     * The side is 2 × half + 1, so a half of 5 gives 11.
     */
    private void drawSquare(java.awt.Graphics2D g2, int x, int y, int halfSideLength) {
        final int sideLength = 1 + halfSideLength + halfSideLength;
        g2.drawRect(x - halfSideLength, y - halfSideLength, sideLength, sideLength);
    }

    /**
     * Judged from band 0's sample size: 255 for 8 bits, otherwise 65535.
     */
    private int getMaxLevel(BufferedImage bim) {
        if (8 == bim.getSampleModel().getSampleSize(0)) {
            return 0xff;
        }
        return 0xffff;
    }

    // Draw a gaussian inside a square, should have sides kwd = 2*halfWidth + 1
    private float[][] calculateStarProfile(int maxLevel, int halfWidth) {
        // halfwidth 1 -> kwd 3, square grid 3x3 units
        // halfwidth 2 -> kwd 5, square grid 5x5 units

        int kwd = 2 * halfWidth + 1;
        float[][] data = new float[kwd][kwd];

        // Half the half-width goes to the Gaussian, e.g. 3 for a halfWidth of 6; each value is the
        // product of separate x and y terms times maxLevel, indexed [x][y] to match xData/yData in
        // drawSkyObjects.
        float halfHeightRadius = halfWidth / 2.0f;
        Gaussian gaussian = new Gaussian(0f, halfHeightRadius);

        for (int ky = 0, y = -halfWidth; ky < kwd; ky++, y++)
            for (int kx = 0, x = -halfWidth; kx < kwd; kx++, x++) {
                data[kx][ky] = (float) (maxLevel * gaussian.calc(x) * gaussian.calc(y));
            }

        return data;
    }

    /**
     * Does nothing until both target and view centre exist, leaving the image as it was. Otherwise
     * it clears the image, fetches everything within viewRadiusDegs of currentDirection, adds a
     * Gaussian profile into the raster for each star with a magnitude, and outlines deep-sky
     * objects as squares.
     */
    private void drawSkyObjects() {
        if ((null != targetSkyPt) && (null != currentDirection)) {
            final int wd = starImage.getWidth();
            final int ht = starImage.getHeight();

            java.awt.Graphics2D g2 = (java.awt.Graphics2D)starImage.getGraphics();

            g2.clearRect(0, 0, wd, ht);

            final int nBands = starImage.getSampleModel().getNumBands();
            final int maxLevel = getMaxLevel(starImage);

            int[] px = new int[nBands];
            WritableRaster wr = starImage.getRaster();

            // Replaces the previous list, so findNearest and measuring only see objects in this
            // view.
            skyObjects = SkyObjectDatabase.getInstance().findSkyObjectsInCone(currentDirection, viewRadiusDegs);
            for (SkyObject so : skyObjects) {

                SkyVector offset = so.getOffsetFromTarget();
                java.awt.Point plotPt = getPlotPt(offset);
                // Set for every object, drawn or not, so findNearest can pick any of them.
                so.setPlotPoint(plotPt);

                if (so instanceof Star && null != so.getMagnitude()) {
                    // mag here is an offset from minMagnitude, as calculateMagnitudeFactor takes it.
                    final double mag = so.getMagnitude().getValue() - minMagnitude;
                    final double magFactor = calculateMagnitudeFactor(mag);
                    // The radius falls linearly from starSize at the brightest end to 1 at the
                    // faintest; with a range of 0..12.5, an offset of 6 gives 10 − (int) 4.32 = 6,
                    // and magFactor 1 − 0.9 × 6 / 12.5 = 0.568.
                    final int starRadius = starSize - (int) ((starSize - 1f) * mag / (maxMagnitude - minMagnitude));

                    // The profile is rebuilt per star; its side of 2 × starRadius + 1 matches the
                    // loop bounds below.
                    float[][] shape = calculateStarProfile(maxLevel, starRadius);

                    for (int y = plotPt.y - starRadius, yData = 0; y <= plotPt.y + starRadius; y++, yData++)
                        if ((y >= 0) && (y < ht))
                            for (int x = plotPt.x - starRadius, xData = 0; x <= plotPt.x + starRadius; x++, xData++)
                                if ((x >= 0) && (x < wd)) {
                                    wr.getPixel(x, y, px);
                                    // Star profiles are added to the existing pixels, so
                                    // overlapping stars brighten each other up to maxLevel. Pixels
                                    // outside the image are skipped, but the data indexes still
                                    // advance so the profile stays aligned.
                                    final int pxValue = (int) (shape[xData][yData] * magFactor);
                                    // The same value goes into every band, so stars are grey in
                                    // the raster.
                                    for (int band = 0; band < nBands; band++)
                                        px[band] = Math.min(maxLevel, px[band] + pxValue);

                                    wr.setPixel(x, y, px);
                                }
                    // Stars less than 6 magnitudes fainter than the brightest get a cross-hair
                    // with arms of 2 × starRadius, dimmer when fainter: an offset of 2 gives (int)
                    // (255 × 0.75) = 191.
                    if (mag < 6) {
                        // Add a cross-hair
                        drawCross(wr, plotPt, 2 * starRadius, (int) (maxLevel * (1 - mag / 8.0)));
                    }
                } else if (so instanceof DeepSkyObject) {
                    // Deep-sky squares are drawn through Graphics2D onto the same image, in the
                    // theme colour.
                    g2.setPaint(reds[0]);
                    drawSquare(g2, plotPt.x, plotPt.y, 5);
                }
            }
        }
    }

    /**
     * Writes straight into the raster, with loop bounds clipped to its edges; the three-entry
     * pixel suits the three bands of TYPE_INT_RGB.
     */
    private void drawCross(WritableRaster wr, java.awt.Point pt, int radius, int level) {
        final int[] px = {level, level, level};

        for (int y = Math.max(0, pt.y - radius); y < Math.min(wr.getHeight(), pt.y + radius); y++)
            wr.setPixel(pt.x, y, px);
        for (int x = Math.max(0, pt.x - radius); x < Math.min(wr.getWidth(), pt.x + radius); x++)
            wr.setPixel(x, pt.y, px);
    }

    /**
     * The radius is separation × pxPerDegree and the angle is PA + 90° + rotation, taken
     * anticlockwise with screen y inverted. Unrotated, PA 0 plots straight up and PA 90 plots to
     * the left (theta 180 gives dx = −r), and flipping mirrors x.
     */
    private java.awt.Point getPlotPt(SkyVector offset) {
        final double rPx = offset.getSeparation().getValue(Angle.Units.DEGREES) * pxPerDegree;
        final double thetaDegs = Maths.in360(offset.getPa().getValue(Angle.Units.DEGREES) + 90 + rotationDegs);

        int dx = (int) (rPx * Maths.cosDegs(thetaDegs));
        int dy = (int) (rPx * Maths.sinDegs(thetaDegs));
        if (flipped)
            dx = -dx;

        return new java.awt.Point(centreX + dx, centreY - dy);
    }

    /**
     * These defaults are overwritten by the constructor, because field initialisers run before its
     * body.
     */
    private double minMagnitude = 0;
    private double maxMagnitude = 12.5;
    private double rangeMagnitude = 12.5;    // The range of interest is determined when objects loaded

    // Linear brightness factor, from 1 at the brightest magnitude down to 0.1 at the faintest
    private double calculateMagnitudeFactor(double magnitude) {
        // An offset of 6.25 in a range of 12.5 gives 0.55.
        return 1 - 0.9 * magnitude / rangeMagnitude;
    }

    /**
     * Clicks in the button column, or before any draw, find nothing and leave the view unchanged.
     */
    private void move(java.awt.Point mousePt) {

        SkyObject nearest = findNearest(mousePt);
        if (null != nearest) {
            currentDirection = nearest.getPosition();
            draw();
        }
    }

    // MouseListener methods
    public void mouseClicked(MouseEvent e) {
        // Buttons are tested first; a button click ends with draw and return, so it never
        // recentres the view.
        java.awt.Point pt = e.getPoint();
        for (Button button : buttons.getButtons())
            if (button.inBox(pt)) {
                String buttonText = button.getText();
                if (buttonText.equals(ADD_TO_LIST)) {

                    // The object nearest the centre of the view is taken as the current object to
                    // record; with nothing in view the start cells are left empty.
                    SkyObject currentObject = findNearest(new java.awt.Point(centreX, centreY));
                    if (null == targetSkyPt)
                        Util.warning(frame, "Error", "You must set a target first");
                    else
                        new ObservingList(this).add(targetId, targetSkyPt, currentObject);

                } else if (buttonText.equals(ANTI_30)) {

                    int delta = 30;
                    if (flipped)
                        delta = -delta;
                    rotationDegs = Maths.in360(rotationDegs + delta);

                } else if (buttonText.equals(CLOCK_30)) {

                    int delta = -30;
                    if (flipped)
                        delta = -delta;
                    rotationDegs = Maths.in360(rotationDegs + delta);

                } else if (buttonText.equals(DARKEN)) {

                    ObservingTheme theme = hopper.getTheme();
                    theme.darken(this);
                    reds = theme.getColours();
                    // buttonColour is static, so every button takes the new colour.
                    Button.buttonColour = reds[0];
                    draw();

                } else if (buttonText.equals(EXIT)) {

                    System.exit(0);

                } else if (buttonText.equals(FLIP)) {

                    flipped = true;
                    // Relabelling the same button routes its next click to the UNFLIP branch.
                    button.setText(UNFLIP);

                } else if (buttonText.equals(HALF_TURN)) {

                    rotationDegs = Maths.in360(rotationDegs + 180);

                } else if (buttonText.equals(LIGHTEN)) {

                    ObservingTheme theme = hopper.getTheme();
                    theme.lighten(this);
                    reds = theme.getColours();
                    Button.buttonColour = reds[0];
                    draw();

                } else if (buttonText.equals(NEW_START)) {

                    newStartingPoint();

                } else if (buttonText.equals(NEW_TARGET)) {

                    newTarget();

                } else if (buttonText.equals(OBS_LIST)) {

                    observingList();

                } else if (buttonText.equals(UNFLIP)) {

                    flipped = false;
                    button.setText(FLIP);

                } else if (buttonText.equals(VIEW_1)) {

                    view1degree = true;
                    setViewRadiusEtc(1);
                    button.setText(VIEW_3);
                } else if (buttonText.equals(VIEW_3)) {

                    view1degree = false;
                    setViewRadiusEtc(3);
                    button.setText(VIEW_1);
                }

                // Redraws after every button, since rotation, flipping and view radius all change
                // plot points.
                draw();
                return;
            }

        move(pt);
        // The hover readout disappears until the mouse moves again.
        mouseSo = null;

        requestFocusInWindow();
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        // Ends a measurement; mouseSo is kept, so the hover readout returns.
        mouseSo2 = null;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        // A measurement needs a hovered object first; the other end is whichever object is nearest
        // the pointer.
        if (null != mouseSo) {
            mouseSo2 = findNearest(e.getPoint());
            repaint();
        }
    }

    /**
     * Only repaints; the star image does not change.
     */
    public void mouseMoved(MouseEvent e) {
        mouseSo = findNearest(e.getPoint());
        repaint();
    }

    private SkyObject findNearest(java.awt.Point pt) {
        // findNearest is called to handle mouse movements (to display magnitudes etc),
        // by move() and when adding to the observing list.  Points outside the sky area give null
        if ((pt.x < minDimensionPx) && (null != skyObjects)) {
            // Compares squared pixel distances and skips objects without a plot point; on ties,
            // the earlier object wins.
            SkyObject minSo = null;
            // A sentinel larger than any on-screen distance, so the first object with a plot point
            // is always taken.
            double minD2 = 1.0e100;
            for (SkyObject so : skyObjects) {
                java.awt.Point starPt = so.getPlotPoint();
                if (null != starPt) {
                    final int dx = pt.x - starPt.x;
                    final int dy = pt.y - starPt.y;
                    final double d2 = dx * dx + dy * dy;
                    if (d2 < minD2) {
                        minD2 = d2;
                        minSo = so;
                    }
                }
            }
            return minSo;
        } else
            return null;
    }
}
