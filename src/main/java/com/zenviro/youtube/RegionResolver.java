package com.zenviro.youtube;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public final class RegionResolver {
	/**
	 * Upper-cases the code, then returns it if it names a YtRegion, else the mapped derived
	 * region, else "US". For example, "kw" gives "SA" and "xx" gives "US". A null code throws
	 * NullPointerException.
	 */
	public static String getRegion(String region_code) {
		String resolved_region = region_code.toUpperCase(Locale.ROOT);
		if(!ytRegionSet.contains(resolved_region))
			if(derivedRegionMap.containsKey(resolved_region))
				resolved_region = derivedRegionMap.get(resolved_region);
			else
				resolved_region = "US";
		return resolved_region;
	}

	private static final HashSet<String> ytRegionSet;
	private static final HashMap<String, String> derivedRegionMap;

	enum YtRegion {
		AR, // Argentina	
		AU, // Australia	
		BE, // Belgium	
		BR, // Brazil	
		CA, // Canada	
		CL, // Chile	
		CO, // Colombia	
		CZ, // Czech
		EG, // Egypt
		FR, // France	
		DE, // Germany	
		GB, // Great Britain	
		HK, // Hong Kong	
		HU, // Hungary
		IN, // India	
		IE, // Ireland	
		IL, // Israel	
		IT, // Italy	
		JP, // Japan	
		JO, // Jordan	
		MY, // Malaysia
		MX, // Mexico	
		MA, // Morocco	
		NL, // Netherlands	
		NZ, // NewZealand	
		PE, // Peru	
		PH, // Philippines	
		PL, // Poland	
		RU, // Russia	
		SA, // Saudi Arabia	
		SG, // Singapore	
		ZA, // South Africa
		KR, // South Korea	
		ES, // Spain	
		SE, // Sweden
		TW, // Taiwan
		AE, // UAE 
		US; // United States
		public static YtRegion fromName(String region_name) {
			return Enum.valueOf(YtRegion.class , region_name);
		}
		public static YtRegion[] copyValues()
		{
			return YtRegion.values().clone();
		}		
	}
	enum DerivedRegion {
		KW,  // Kuwait
		OM,  // Oman
		BH,  // Bahrain
		LB,  // Lebanon
		SY,  // Syria
		YE,  // Yemen
		QA;  // Qatar
		
		public static DerivedRegion fromName(String region_name) {
			return Enum.valueOf(DerivedRegion.class , region_name);
		}		
		public static DerivedRegion[] copyValues()
		{
			return DerivedRegion.values().clone();
		}		
	}
	static {
		// Both lookups are built from the enum names, so adding a constant to YtRegion or
		// DerivedRegion is all it takes to change how a region resolves.
		ytRegionSet = new HashSet<String>();
		for(YtRegion aYtRegion : YtRegion.copyValues())
			ytRegionSet.add(aYtRegion.name());
		derivedRegionMap = new HashMap<String, String>();
		// all derived regions map to Saudi Arabia.
		for(DerivedRegion aRegion : DerivedRegion.copyValues())
			derivedRegionMap.put(aRegion.name(), "SA");

	}

}
