package org.lorrabex.grelf.astro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorrabex.grelf.Angle;
import org.lorrabex.grelf.RangeDouble;
import org.lorrabex.grelf.Util;

/**
 * Loads and manages an in-RAM database of stars and deep sky objects.
 *
 *<p>Slicing by declination is used to boost Ra/Dec searching.
 *
 */
public class SkyObjectDatabase {
   
   private static final SkyObjectDatabase instance = new SkyObjectDatabase();
   
   public static SkyObjectDatabase getInstance() {
      return instance;
   }
      
   private static final DecimalFormat IF2 = new DecimalFormat("00");

   
   private static final int SLICE_HEIGHT_DEGS = 5;
   /**
    * 180 degrees of declination in 5-degree bands gives 36 slices, index 0 covering -90 to -85.
    */
   private static final int N_SLICES = 180 / SLICE_HEIGHT_DEGS;
   
   private List<Slice> slices;
   
   private Map<String,SkyObject> nameIndex; 
   
   private List<Star> brightStars = new ArrayList<Star>();
   
   /**
    * Maps a declination to its slice index, clamping anything outside -90..90 to the end slices.
    * For example -12.3 becomes (int)77.7 = 77, and 77 / 5 = 15. Exactly +90 is clamped to the last
    * slice because 180 / 5 would index past the end.
    */
   private int decToIndex(double decDegs) {
      if (decDegs < -90) {
         return 0;
      } else if (decDegs >= 90) {
         return N_SLICES-1;
      } else {
         return ((int) (decDegs+90)) / SLICE_HEIGHT_DEGS;
      }
   }
   
   int nStars=0, nDeeps=0;
   /**
    * Loads star and deep sky data (2000.0 epoch) from resources files within JAR.
    * Returns the magnitude range of the stars in the file. 
    * Rebuilds the slices and name index from scratch, so calling it again discards objects loaded
    * earlier. The star counters are not reset, though, so they keep accumulating. Returns null if
    * no star line was read.
    */
   public RangeDouble load() {
      RangeDouble magnitudeRange = null;
      slices = new ArrayList<Slice>(N_SLICES);
      for (int i=0; i<N_SLICES; i++) {
         slices.add(new Slice());
      }
      nameIndex = new HashMap<String, SkyObject>();
      // Star data is split into 24 resources, one per hour of RA, named ra00.stars to ra23.stars.
      for (int hr=0; hr<24; hr++) {
         String filename = "ra" + IF2.format(hr) + ".stars";
         try {
            InputStream is = getClass().getClassLoader().getResourceAsStream(filename);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while (null != (line = br.readLine())) {
               // Lines without a V magnitude return NaN. NaN fails both comparisons below, so it
               // never widens the range, and a range still NaN is seeded again by the next line.
               double magValue = convertLineToStar(line);
               if (null == magnitudeRange || Double.isNaN(magnitudeRange.low)) {
                  magnitudeRange = new RangeDouble(magValue, magValue);
               } else {
                  // The else-if is sound because a value above the high cannot also be below the
                  // low once the range is seeded from a real value.
                  if (magValue > magnitudeRange.high) {
                     magnitudeRange.high = magValue;
                  } else if (magValue < magnitudeRange.low) {
                     magnitudeRange.low = magValue;
                  }
               }
            }
            br.close();
            isr.close();
            is.close();
         } catch (IOException ex) {
            Util.warning("Error", "Could not load " + filename);
         } 
      }
      
      String filename = "ngc.csv";
      try {
         InputStream is = getClass().getClassLoader().getResourceAsStream(filename);
         InputStreamReader isr = new InputStreamReader(is);
         BufferedReader br = new BufferedReader(isr);
         
         // The first line holds column headings and is discarded before parsing.
         String line = br.readLine(); // skip the headings
         while (null != (line = br.readLine())) {
            convertNGCLineToDeepSkyObject(line);
         }
         br.close();
         isr.close();
         is.close();
      } catch (IOException ex) {
         Util.warning("Error", "Could not load " + filename);
      }
      
      String icFilename = "ic.csv";
      try {
         InputStream is = getClass().getClassLoader().getResourceAsStream(icFilename);
         InputStreamReader isr = new InputStreamReader(is);
         BufferedReader br = new BufferedReader(isr);
         
         String line = br.readLine(); // skip the headings
         while (null != (line = br.readLine())) {
            convertICLineToDeepSkyObject(line);
         }
         br.close();
         isr.close();
         is.close();
      } catch (IOException ex) {
         Util.warning("Error", "Could not load " + icFilename);
      }
      Util.logInfo(nStars + " stars loaded");
      Util.logInfo(nDeeps + " deep sky objects loaded");
      return magnitudeRange;
   }
   
  
   /**
    * The RA is expected as fixed-width hh:mm:ss.ss and the Dec as a signed ±dd:mm:ss. Only whole
    * Dec seconds are read, from characters 7 to 8. Lines with an empty RA or Dec are skipped
    * silently.
    */
   private void convertNGCLineToDeepSkyObject(String line) {
      try {
         String[] parts = line.split(",", -1);
   
         //Name,M,RA,Dec,Type,Const,MajAx,MinAx,PosAng,B-Mag,V-Mag,J-Mag,H-Mag,K-Mag,SurfBr,Hubble,Cstar U-Mag,Cstar B-Mag,Cstar V-Mag,M,NGC,IC,Cstar Names,Identifiers,Common names,NED notes,OpenNGC notes
         
         String sra = parts[2];
         if (sra.trim().length()>0) {
            // For example "11:18:28.00" gives 11 + 18/60 + 28/3600 ≈ 11.3078 hours.
            double hh = Integer.parseInt(sra.substring(0, 2));
            double mm = Integer.parseInt(sra.substring(3, 5));
            double ss = Float.parseFloat(sra.substring(6, 10));
            double raHrs = hh + mm / 60.0 + ss / 3600.0;
            
            String sdec = parts[3];
            if (sdec.trim().length()>0) {
               double dd = Integer.parseInt(sdec.substring(1, 3));
               mm = Integer.parseInt(sdec.substring(4, 6));
               ss = Float.parseFloat(sdec.substring(7, 9));
               double decDegs = dd + mm / 60.0 + ss / 3600.0;
               // The sign is applied after summing the parts, so "-00:30:00" correctly gives -0.5
               // degrees.
               if (sdec.charAt(0) == '-') {
                  decDegs = -decDegs;
               }
               RA ra = new RA(raHrs, Angle.Units.HOURS);
               Dec dec = new Dec(decDegs, Angle.Units.DEGREES);
               SkyPoint pt = new SkyPoint(ra, dec, Epoch.J2000);
               String id = null;
               if (parts[0].length() > 0) {
                  id = "NGC"+parts[0];
               } 
               String messierNo = null;
               if (parts[1].length() > 0) {
                  messierNo = "M"+parts[1];
               } 
               DeepSkyObject dso = new DeepSkyObject(id, messierNo, pt);
                
               // The object is also reachable by both its Messier and its NGC name. A later line
               // with the same name replaces the index entry, but the earlier object stays in its
               // slice.
               slices.get(decToIndex(decDegs)).list.add(dso);
               if (null != messierNo) {
                  nameIndex.put(messierNo,dso);
               }
               if (null != id) {
                  nameIndex.put(id,dso);
               }
               nDeeps++;
            }
         }
        
      } catch (NumberFormatException ex) {
         Util.warning("Error", "Number format error loading NGC data: " + line);
      } 
   }
   
   /**
    * The layout matches the NGC parser, except that RA seconds are read as two whole digits from
    * characters 6 to 7.
    */
   private void convertICLineToDeepSkyObject(String line){
      try {
         String[] parts = line.split(",", -1);
         
         // IC,RA,Dec,Type,Con,B-Mag,B-Mag,PosAng,MajAx,MinAx,SurfBr,J-Mag,H-Mag,K-Mag,Hubble
         //159,11:18:28.00,+09:34:18.9,G,3.20,3.00,0.0,172.5,9.5,9.5,0.0,
         
         String sra = parts[1];
         if (sra.trim().length()>0) {
            double hh = Integer.parseInt(sra.substring(0, 2));
            double mm = Integer.parseInt(sra.substring(3, 5));
            double ss = Float.parseFloat(sra.substring(6, 8));
            double raHrs = hh + mm / 60.0 + ss / 3600.0;
            
            String sdec = parts[2];
            if (sdec.trim().length()>0) {

               double dd = Integer.parseInt(sdec.substring(1, 3));
               mm = Integer.parseInt(sdec.substring(4, 6));
               ss = Float.parseFloat(sdec.substring(7, 9));
               double decDegs = dd + mm / 60.0 + ss / 3600.0;
               if (sdec.charAt(0) == '-') {
                  decDegs = -decDegs;
               }
               
               RA ra = new RA(raHrs, Angle.Units.HOURS);
               Dec dec = new Dec(decDegs, Angle.Units.DEGREES);
               SkyPoint pt = new SkyPoint(ra, dec, Epoch.J2000);
               String id = null;
               if (parts[0].length() > 0) {
                  id = "IC"+parts[0];
               } 
               
               
               DeepSkyObject dso = new DeepSkyObject(id, null, pt);
               
               slices.get(decToIndex(decDegs)).list.add(dso);
               if (null != id) {
                  nameIndex.put(id,dso);
               }
               nDeeps++;
            }
         }
        
      } catch (NumberFormatException ex) {
         Util.warning("Error", "Number format error loading IC data: " + line);
      } 
   }
   
   /**
    * Columns are name, HIP, TYC, RA in decimal hours, Dec in decimal degrees, and V magnitude. The
    * method returns the magnitude, or NaN if it is absent or the line fails to parse.
    */
   private double convertLineToStar(String line) {
      double magValue = Double.NaN;
      try {
         Magnitude magV = null;
         String[] parts = line.split(",", -1);
   
         String sra = parts[3];
         if (sra.trim().length()>0) {

            double raHrs = Double.parseDouble(sra);
            String sdec = parts[4];
            if (sdec.trim().length()>0) {

               double decDegs = Double.parseDouble(sdec);
               RA ra = new RA(raHrs, Angle.Units.HOURS);
               Dec dec = new Dec(decDegs, Angle.Units.DEGREES);
               SkyPoint pt = new SkyPoint(ra, dec, Epoch.J2000);

               String id = parts[0];
               if (id.length() < 1) {
                  id = null;
               }
               
               String hipNo = parts[1];  // HIP number
               String tycNo = parts[2];  // TYC number
               if (tycNo.length()<1) {
                  tycNo = null;
               }
               
               String sMagV = parts[5];
               if (sMagV.trim().length() > 0) {
                  float v = Float.parseFloat(sMagV);
                  magValue = v;
                  magV = new Magnitude(v, "V");
               }
               // A star with no V magnitude gets a null Magnitude, which the rectangle search
               // leaves out.
               Star star = new Star(id, hipNo, tycNo, pt, magV, null);
               
               slices.get(decToIndex(decDegs)).list.add(star);
               
               if (null != id) {
                  // Designations such as "58 alp Ori" are cut before the Greek abbreviation,
                  // leaving "alp Ori". The spaces around each entry stop partial matches inside
                  // other words.
                  if (Character.isDigit(id.charAt(0))) {   // trim out leading digits and greek letters in IDs so that plain star names will match
                     for (int i=0; i<greek.length; i++) {
                        int pos = id.indexOf(greek[i]);
                        if (-1 != pos) {
                           id = id.substring(pos+1);
                           break;
                        }
                     }
                  }
                  // Stars are indexed upper-case, so name lookups must be upper-cased by the
                  // caller. Deep sky names are stored as built.
                  String ucId = id.toUpperCase();
                  nameIndex.put(ucId, star);
                  // Only named stars brighter than magnitude 5 become candidates for the
                  // bright-star search.
                  if (null != magV && magV.getValue() < 5) {
                     brightStars.add(star);
                  }
               }
               nStars++;
            }
         }
      } catch (NumberFormatException ex) {
         Util.warning("Error", "Number format error loading deep sky object data: " + line);
      }
      return magValue;
   }
   
   /**
    * Matched in array order, and the first hit wins.
    */
   private String[] greek = {
         " alp ", " bet ", " gam ", " del ", " eps ", " zet ", " eta ", " the ", " iot ", 
         " kap ", " lam ", " mu ", " nu ", " ksi ", " omi ", " pi ", 
         " rho ", " sig ", " tau ", " ups ", " phi ", " chi ", " psi ", " ome ",
   };
   
   /**
    * Find all the SkyObjects that are within a circle (on the sky) of a given radius around the provided SkyPoint.
    * @param axis The sky coordinates of the centre of the cone
    * @param radiusDegs The radius of the cone, in degrees.
    * @return A List of DeepSkyObjects and Stars 
    */
   public List<SkyObject> findSkyObjectsInCone(SkyPoint axis, double radiusDegs) {
      List<SkyObject> sos = new ArrayList<SkyObject>();
      double decDegs = axis.getDec().toDegrees();
      // Only slices that overlap the band dec ± radius are scanned. Clamping keeps the indexes
      // valid near the poles.
      int minIndex = decToIndex(decDegs-radiusDegs);
      int maxIndex = decToIndex(decDegs+radiusDegs);
      for (int i=minIndex; i<=maxIndex; i++) {
         List<SkyObject> ds = slices.get(i).list;
         for (SkyObject so : ds) {
            SkyVector offset = axis.calculateSeparation(so.getPosition());
            if (offset.getSeparation().getValue(Angle.Units.DEGREES) <= radiusDegs) {
               // This writes into the shared object, so the offset from an earlier query is
               // overwritten by the next one.
               so.setOffsetFromTarget(offset);
               sos.add(so);
            }
         }
      }
      return sos; 
   }
   
   /**
    * Find all the SkyObjects that are within a rectangle on the sky.
    * @param limits a ChartLimits object defining the area required
    * @param maxMagnitude Limit the magnitude of the stars returned - deep sky objects are returned regardless
    * @return A List of DeepSkyObjects and Stars 
    */
   public List<SkyObject> findSkyObjectsInRectangle(ChartLimits limits, float maxMagnitude) {
      List<SkyObject> sos = new ArrayList<SkyObject>();

      int minIndex = decToIndex(limits.minDecDegs);
      int maxIndex = decToIndex(limits.maxDecDegs);
      for (int i=minIndex; i<=maxIndex; i++) {
         List<SkyObject> ds = slices.get(i).list;
         for (SkyObject so : ds) {
            SkyPoint pt = so.getPosition();
            if ((limits.inRangeDec(pt.getDec().toDegrees())) &&
                  limits.inRangeRA(pt.getRA().toHours()))
            {
               if (so instanceof Star) {
                  // The test is strict, so a star exactly at maxMagnitude is excluded.
                  if (null != so.getMagnitude() && so.getMagnitude().getValue() < maxMagnitude) {
                     sos.add(so);
                  }
               } else {
                  sos.add(so);
               }
            }
         }
      }
      return sos; 
   }
   
   public SkyObject findSkyObjectByName(String name) {
      return nameIndex.get(name);
   }
      
   /**
    * A slice is a list of sky objects within a declination band SLICE_HEIGHT_DEGS high.
    */
   private class Slice {
      public List<SkyObject> list = new ArrayList<SkyObject>();
   }
   
   /**
    * Holder of a result of a closest-star query
    */
   public class Neighbour implements Comparable<Neighbour> {
      
      private Angle sepn;
      private Star star;

      public Angle getSeparation() {
         return sepn;
      }

      public Star getStar()  {
         return star;
      }
      
      public Neighbour(Angle sepn, Star star) {
         this.sepn = sepn;
         this.star = star;
      }

      @Override
      public int compareTo(Neighbour other) {
         double thisValue = this.sepn.getValue(Angle.Units.RADIANS);
         double otherValue = other.sepn.getValue(Angle.Units.RADIANS);
         if (thisValue == otherValue) {
             return 0;
         } else if (thisValue < otherValue) {
             return -1;
         } else {
             return 1;
         }
      }
   }
   
   /**
    * Return a list of the n nearest bright stars to the given point.
    * @param here The sky point to measure from
    * @param n The number of stars to return
    * @return The nearest bright stars, closest first
    */
   public List<Neighbour> findBrightStarsNear(SkyPoint here, int n) {
      List<Neighbour> neighbours = new ArrayList<Neighbour>();
      for (Star star : brightStars) {
         Angle sepn = star.getPosition().calculateSeparation(here).getSeparation();
         neighbours.add(new Neighbour(sepn, star));
      }
      Collections.sort(neighbours);
      List<Neighbour> nearest = new ArrayList<Neighbour>();
      for (int i=0; i<n; i++) {
         nearest.add(neighbours.get(i));
      }

      return nearest;
   }
      
}
