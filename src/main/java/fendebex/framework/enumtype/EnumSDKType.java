/*
 * Assigns each SDK channel a fixed integer by its position in the declaration, from kSDKType_None
 * at 0 to kSDKType_yije at 94, so the enum acts as a numbering table for code that compares plain
 * ints. The trailing numbers are plain text that nothing checks against the real ordinals, so they
 * stay correct only while the order is unchanged.
 */
package fendebex.framework.enumtype;

/**
 * Callers use ordinal() as the numeric SDK type: PluginAgent returns the ordinal of
 * kSDKType_valvivik_tw, which is 65. Only append new constants. Inserting or reordering shifts
 * every later number and breaks the values the trailing comments record.
 */
public enum EnumSDKType
{
	/**
	 * Ordinal 0 belongs to this constant, so no channel constant below is ever numbered 0.
	 */
	kSDKType_None,			       //0 
	kSDKType_91,				   //1		
    kSDKType_UC,			       //2
    kSDKType_Qihoo360,             //3
    kSDKType_DownJoy,		       //4
    kSDKType_XiaoMi,               //5
    kSDKType_DuoKu,			       //6	
    kSDKType_Tiger,		           //7
    kSDKType_ChuKong,              //8
    kSDKType_Nearme,		       //9
	kSDKType_WDJ,                  //10
	kSDKType_AnZhi,                //11
	kSDKType_Yingyonghui,          //12
	kSDKType_Huawei,               //13
	kSDKType_Pps,                  //14
	kSDKType_Itools,               //15
	kSDKType_Pptv,                 //16    
	kSDKType_Zongheng,          //17    
	kSDKType_Gfan,             //18 怕手机   
	kSDKType_Iwplay,           //19 爱唯侬  
	kSDKType_Iwan,             //20 pc  
	kSDKType_A439,              //21 安智苹果 
	kSDKType_Yy,             //22   
	kSDKType_Zy,            //23
	kSDKType_37wan,          //24
	kSDKType_Amigo,          //25    
	kSDKType_Coolpad,        //26   
	kSDKType_Ewan,           //27   
	kSDKType_Vivo,           //28
	kSDKType_Lnvo,           //29    
	kSDKType_MSDK,    //30   
	kSDKType_Ldad,           //31
	kSDKType_Mzwa,           //32   
	kSDKType_Kugo,           //33
	kSDKType_49you,           //34
	kSDKType_3kwa,              //35    
	kSDKType_sogo,            //36    
	kSDKType_youk,             //37
	kSDKType_Xxgp,           //38    
	kSDKType_xyan,          //39    
	kSDKType_douyu,          //40
	kSDKType_dhan,          //41   
	kSDKType_linyou,          //42
	kSDKType_sina,              //43    
	kSDKType_toutiao,            //44
	kSDKType_Qihoo3602,      //45   
	kSDKType_Meizu,        //46   
	kSDKType_Kaopu,        //47
	kSDKType_liebao,       //48   
	kSDKType_ldaz,              //49   
	kSDKType_ldadko,        //50   
	kSDKType_gm99,        //51   
	kSDKType_yycq,      //52  
	kSDKType_mobage, //53
	kSDKType_anqv,   //54
	/**
	 * This name starts with an upper-case K, unlike its neighbours; name lookups such as valueOf
	 * must use this exact spelling, while its number stays 55.
	 */
	KSDKType_jubp,   //55  
	kSDKType_OneSDK, //56
	kSDKType_LeshiChangeWei,  //57
	kSDKType_Samsung, //58
	kSDKType_bili,  //59
	kSDKType_changba,		//60
	kSDKType_papa,			//61
	kSDKType_dkm,			//62
	kSDKType_acfun,			//63	
	kSDKType_baoliang,		//64	
	kSDKType_valvivik_tw,//65		
	kSDKType_Pengyouwan,	//66	
	kSDKType_Junhai,		//67	
	kSDKType_YouLong,		//68	
	kSDKType_Letv,			//69	
	kSDKType_bsgp,			//70	
	kSDKType_yunding,		//71	
	kSDKType_qtld,			//72	
	kSDKType_tcy,			//73	
	kSDKType_efgg,			//74	
	kSDKType_xiaomi_qtld,	//75
	kSDKType_shoumeng,		//76		
	kSDKType_valvivik_xm,//77	
	kSDKType_ymfx,			//78
	kSDKType_ymfx2,			//79
	kSDKType_xiao7,			//80
	kSDKType_2144,			//81
	kSDKType_1198,			//82
	kSDKType_9377,			//83
	kSDKType_chuangxing,	//84
	kSDKType_valvivik_th,//85
	kSDKType_taptap,		//86
	kSDKType_huiwan,		//87
	kSDKType_nubia,			//88
	kSDKType_guopan,		//89
	kSDKType_kkmh,			//90
	kSDKType_fengdao,       //91
	kSDKType_smartisan,		//92
	kSDKType_wegames,		//93
	/**
	 * The last constant has no trailing comma or semicolon; a new constant goes after it with a
	 * comma added here, takes number 95, and its trailing comment should record that.
	 */
	kSDKType_yije		//94
}
