/*
 * Converts distance and speed readings between metric and imperial units and formats them with a
 * short unit sign. The public string constants name each unit, the array getters group those names
 * by system and quantity, and a name-to-sign table drives the sign lookup. ConvertTo first
 * resolves the target sign, then either reformats a same-unit value or picks one hard-coded
 * conversion by unit type, source unit and target unit, delegating the arithmetic to JSR-275
 * Measure. Any pairing without a branch yields an empty string.
 */
package com.solraRel.Tavl.Utilities;

import java.text.DecimalFormat;

import javax.measure.Measure;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;

/**
 * Instances hold only the sign strings and the system names, so each caller gets its own copy of
 * the p_ signs.
 */
public class Units {

	
	/**
	 * Values accepted by ConvertTo's unitType argument, compared ignoring case.
	 */
	public final static String UnitTypeDistance = "Distance";
	public final static String UnitTypeSpeed = "Speed";
	
	/**
	 * Unit names used as keys in ConvertTo and GetUnitSign; matching there ignores case, so the
	 * upper-case FOOT still matches "Foot".
	 */
	public final static String Kilo_Meter = "Kilometer";
	public final static String Meter = "Meter";
	public final static String Mile = "Mile";
	public final static String Foot = "FOOT";
	public final static String Inch = "Inch";
	
	
	public final static String Kilo_Meter_Per_Hour = "Km/h";
	public final static String Kilo_Meter_Per_Second = "Km/s";
	public final static String Meter_Per_Second = "m/s";
	public final static String Meter_Per_Minute = "m/m";
	
	public final static String Mile_Per_Hour = "mph";
	public final static String Mile_Per_Second = "mps";
	public final static String Foot_Per_Second = "fps";
	public final static String Foot_Per_Minute = "fpm";
	
	
	/**
	 * Labels returned by GetUnitFormatArray for the two measurement systems.
	 */
	private String metricUnit = "Metric";
	private String imperialUnit = "Imperial";
	private String CurrentDistanceUnit = "-Km";
	private String CurrentSpeedUnit = "-Km/h";
	
	/**
	 * Signs appended after a converted number; each carries a leading hyphen, so 5 km prints as
	 * "5-Km".
	 */
	public String p_Kilo_Meter = "-Km";
	public String p_Meter = "-m";
	public String p_Mile = "-Mi";
	public String p_Foot = "-Ft";
	public String p_Inch = "-In";
	
	
	public String p_Kilo_Meter_Per_Hour = "-Km/h";
	public String p_Kilo_Meter_Per_Second = "-Km/s";
	public String p_Meter_Per_Second = "-m/s";
	public String p_Meter_Per_Minute = "-m/m";
	
	public String p_Mile_Per_Hour = "-mph";
	public String p_Mile_Per_Second = "-mps";
	public String p_Foot_Per_Second = "-fps";
	public String p_Foot_Per_Minute = "-fpm";

	
	
	public String getMetricUnit() {
		return metricUnit;
	}
	public String getImperialUnit() {
		return imperialUnit;
	}
	
	public String getCurrentDistanceUnit() {
		return CurrentDistanceUnit;
	}
	public String getCurrentSpeedUnit() {
		return CurrentSpeedUnit;
	}
	
	/**
	 * Returns a fresh array on every call, so callers may alter it without touching other callers.
	 */
	public String[] GetUnitFormatArray()
	{
		return new String[]{
	              metricUnit,
	              imperialUnit
	        };
	}
	
	
    public String[] GetMetricDistanceUnitArray()
    {
        return new String[] {
            Kilo_Meter,
            Meter
        };
    }

    
    public String[] GetMetricSpeedUnitArray()
    {
        return new String[]{
            Kilo_Meter_Per_Hour,
            Kilo_Meter_Per_Second,
            Meter_Per_Minute,
            Meter_Per_Second
        };
    }
   
    public String[] GetImperialDistanceUnitArray()
    {
        return new String[]{
            Mile,
            Foot,
            Inch
        };
    }

    
    public String[] GetImperialSpeedUnitArray()
    {
        return new String[]{
            Mile_Per_Hour,
            Mile_Per_Second,
            Foot_Per_Minute,
            Foot_Per_Second
        };
    }
    
    
    /**
     * Each row pairs a unit name with its sign. The array is rebuilt on every call, so a
     * reassigned public p_ field shows up in the next lookup.
     */
    public String[][] GetUnitsWithSignArray()
    {
        return new String[][]{
            { Kilo_Meter, p_Kilo_Meter },
            { Meter, p_Meter },
            { Mile, p_Mile },
            { Foot, p_Foot },
            { Inch, p_Inch },
            { Kilo_Meter_Per_Hour, p_Kilo_Meter_Per_Hour },
            { Kilo_Meter_Per_Second, p_Kilo_Meter_Per_Second },
            { Meter_Per_Minute, p_Meter_Per_Minute },
            { Meter_Per_Second, p_Meter_Per_Second },
            { Mile_Per_Hour, p_Mile_Per_Hour },
            { Mile_Per_Second, p_Mile_Per_Second },
            { Foot_Per_Minute, p_Foot_Per_Minute },
            { Foot_Per_Second, p_Foot_Per_Second }

        };
    }
    
    /**
     * Linear scan of the name column, ignoring case. An unknown name gives "" and the number is
     * then printed without a sign. A null unit throws NullPointerException.
     */
    public String GetUnitSign(String unit)
    {
        for (int index = 0; index < GetUnitsWithSignArray().length; index++)
        {
            if (unit.equalsIgnoreCase(GetUnitsWithSignArray()[index][0]))
            {
                return GetUnitsWithSignArray()[index][1];
            }
        }
        return "";
    }
    
    
    
    
    /**
     * Format is a printf pattern for one double and gets "%s" appended for the sign. For example,
     * Format "%.2f", Value "1", Kilometer to Mile gives 0.621… miles, which prints as "0.62-Mi".
     * fromUnit, ToUnit and unitType must be non-null, and Value must parse as a double.
     */
    public String ConvertTo(String Value, String fromUnit, String ToUnit, String Format, String unitType)
    {
        String toUnitSign = GetUnitSign(ToUnit);

        // Only the exact text "0" short-circuits here; "0.0" still goes through the conversion
        // branches.
        if (Value == null || Value.equals("") || Value.equals("0"))
        {
            return "0" + toUnitSign;
        }
        else
        {
        	// This test is case-sensitive and trims only ToUnit, unlike the case-insensitive
        	// branches below, so "kilometer" to "Kilometer" skips it and is still converted
        	// normally.
        	if (fromUnit.equals(ToUnit.trim()))//No Conversion Needed
        	{
        		 // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so
        		 // "12.34" becomes "12.3" and "5.0" becomes "5".
        		 DecimalFormat df = new DecimalFormat("#.#");
        		return df.format(Double.parseDouble(Value)) + toUnitSign;
        	}
        	
        	
        	
        	if (unitType.equalsIgnoreCase(UnitTypeDistance))
            {
        		 //m-Meter
         		 //km-kilometer
         		 //ft-FOOT
         		 //inch-INCH
         		 //mi-MILE               		
        		if (fromUnit.equalsIgnoreCase(Kilo_Meter))
                {
                // Distance conversions only start from Kilometer. Any other source unit, or an
                // unlisted target, falls through to the final empty string.
                if (ToUnit.equalsIgnoreCase(Mile))
                {
               			return   String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.KILOMETRE).doubleValue(NonSI.MILE),toUnitSign);                	
                }
                else if (ToUnit.equalsIgnoreCase(Foot))
                {
                        return   String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.KILOMETRE).doubleValue(NonSI.FOOT),toUnitSign);
                }
                else if (ToUnit.equalsIgnoreCase(Inch))
                {
                        return   String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.KILOMETRE).doubleValue(NonSI.INCH),toUnitSign);
                }
                else  if (ToUnit.equalsIgnoreCase(Meter))
                {
                        return   String.format(Format+"%s",Measure.valueOf(Double.parseDouble(Value), SI.KILOMETRE).doubleValue(SI.METER),toUnitSign);                       
                }
                }
			
		 }
                
        	
        else if (unitType.equalsIgnoreCase(UnitTypeSpeed))
        {
            		 
                
                // Speed branches start only from m/s or Km/h.
                if (fromUnit.equalsIgnoreCase(Meter_Per_Second))
                {
                    if (ToUnit.equalsIgnoreCase( Kilo_Meter_Per_Hour))
                    {
                        return String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.METERS_PER_SECOND).doubleValue(NonSI.KILOMETERS_PER_HOUR),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Kilo_Meter_Per_Second))
                    {
                    	// Since both units are per second, converting the length alone scales the
                    	// value, so 1500 m/s becomes 1.5 Km/s. The Mile_Per_Second and
                    	// Foot_Per_Second branches below rely on the same shortcut.
                    	return String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.METER).doubleValue(SI.KILOMETER),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Meter_Per_Minute))
                    {
                        // Multiplying by 60 turns per-second into per-minute, so 2 m/s becomes 120
                        // m/m.
                        return String.format(Format+"%s", Double.parseDouble(Value) * 60,toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Mile_Per_Hour))
                    {
                    	return String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.METERS_PER_SECOND).doubleValue(NonSI.MILES_PER_HOUR),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Mile_Per_Second))
                    {
                        return String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.METER).doubleValue(NonSI.MILE),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Foot_Per_Second))
                    {
                        return String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value), SI.METER).doubleValue(NonSI.FOOT),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Foot_Per_Minute))
                    {
                        // Scales to metres per minute first, then converts the length to feet, so
                        // 1 m/s becomes 60 m, about 196.85 fpm.
                        return String.format(Format+"%s", Measure.valueOf(Double.parseDouble(Value) * 60, SI.METER).doubleValue(NonSI.FOOT),toUnitSign);
                    }
                }
                else if (fromUnit.equalsIgnoreCase(Kilo_Meter_Per_Hour))
                {
                    if (ToUnit.equalsIgnoreCase(Meter_Per_Second))
                    {
                         
                    	return String.format(Format+ "%s", Measure.valueOf(Double.parseDouble(Value), NonSI.KILOMETERS_PER_HOUR).doubleValue(SI.METERS_PER_SECOND),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Kilo_Meter_Per_Second))
                    {
                        // Dividing by 3600 turns per-hour into per-second, so 3600 Km/h becomes 1
                        // Km/s.
                        return String.format(Format+ "%s", Double.parseDouble(Value)/ 3600,toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Meter_Per_Minute))
                    {
                    	// Dividing by 60 gives kilometres per minute, which is then converted to
                    	// metres, so 60 Km/h becomes 1 km, or 1000 m/m.
                    	return String.format(Format+ "%s", Measure.valueOf( Double.parseDouble(Value) / 60, SI.KILOMETRE).doubleValue(SI.METER),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Mile_Per_Hour))
                    {
                        return String.format(Format+ "%s", Measure.valueOf( Double.parseDouble(Value), NonSI.KILOMETERS_PER_HOUR).doubleValue(NonSI.MILES_PER_HOUR),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Mile_Per_Second))
                    {
                    	// Dividing by 3600 gives kilometres per second before the length becomes
                    	// miles.
                    	return String.format(Format+ "%s", Measure.valueOf( Double.parseDouble(Value) / 3600, SI.KILOMETER).doubleValue(NonSI.MILE),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Foot_Per_Second))
                    {
                        return String.format(Format + "%s", Measure.valueOf( Double.parseDouble(Value) / 3600, SI.KILOMETER).doubleValue(NonSI.FOOT),toUnitSign);
                    }
                    else if (ToUnit.equalsIgnoreCase(Foot_Per_Minute))
                    {
                        // Dividing by 60 gives kilometres per minute, so 60 Km/h becomes 1 km,
                        // about 3280.84 fpm.
                        return String.format(Format + "%s", Measure.valueOf( Double.parseDouble(Value) / 60, SI.KILOMETER).doubleValue(NonSI.FOOT),toUnitSign);
                    }
                }

            
                
        }
        
        
        }
        
        
        
        // Reached for an unknown unitType or an unsupported unit pairing. Unlike the zero case, it
        // carries no sign, so callers cannot tell it apart from an empty input by its suffix.
        return "";
        
    }
    
    
	
	
}
