/*
 * Provides whole-degree fixed-point trigonometry scaled by 1024, plus random numbers, an integer
 * distance, canvas reset and string splitting. The quarter-wave sine table is given, and
 * initTables derives the cosine and tangent tables from it. initTables must run before cos,
 * cosScaled or atan2 touch those tables. sin, cos and atan2 fold any angle into the 0..90 table
 * range and restore the sign by quadrant.
 */
import java.util.Random;

public final class Trig
{	
	/**
	 * Index is degrees 0..90 and the value is sin * 1024; 91 entries in all.
	 */
	private static short[] sineTable = 
	{ 
		 /*0*/	  0 ,  
		 /*1*/	 18 ,   
		 /*2*/	 36 ,   
		 /*3*/	 54 , 
		 /*4*/	 71 , 
		 /*5*/	 89 , 
		 /*6*/	 107 ,
		 /*7*/	 125 ,
		 /*8*/	 143 ,
		 /*9*/	 160 ,
		 /*10*/	 178 ,
		 /*11*/	 195 ,
		 /*12*/	 213 ,
		 /*13*/	 230 ,
		 /*14*/	 248 ,
		 /*15*/	 265 ,
		 /*16*/	 282 ,
		 /*17*/	 299 ,
		 /*18*/	 316 ,
		 /*19*/	 333 ,
		 /*20*/	 350 ,
		 /*21*/	 367 ,
		 /*22*/	 384 ,
		 /*23*/	 400 ,
		 /*24*/	 416 ,
		 /*25*/	 433 ,
		 /*26*/	 449 ,
		 /*27*/	 465 ,
		 /*28*/	 481 ,
		 /*29*/	 496 ,
		 /*30*/	 512 ,
		 /*31*/	 527 ,
		 /*32*/	 543 ,
		 /*33*/	 558 ,
		 /*34*/	 573 ,
		 /*35*/	 587 ,
		 /*36*/	 602 ,
		 /*37*/	 616 ,
		 /*38*/	 630 ,
		 /*39*/	 644 ,
		 /*40*/	 658 ,
		 /*41*/	 672 ,
		 /*42*/	 685 ,
		 /*43*/	 698 ,
		 /*44*/	 711 ,
		 /*45*/	 724 ,
		 /*46*/	 737 ,
		 /*47*/	 749 ,
		 /*48*/	 761 ,
		 /*49*/	 773 ,
		 /*50*/	 784 ,
		 /*51*/	 796 ,
		 /*52*/	 807 ,
		 /*53*/	 818 ,
		 /*54*/	 828 ,
		 /*55*/	 839 ,
		 /*56*/	 849 ,
		 /*57*/	 859 ,
		 /*58*/	 868 ,
		 /*59*/	 878 ,
		 /*60*/	 887 ,
		 /*61*/	 896 ,
		 /*62*/	 904 ,
		 /*63*/	 912 ,
		 /*64*/	 920 ,
		 /*65*/	 928 ,
		 /*66*/	 935 ,
		 /*67*/	 943 ,
		 /*68*/	 949 ,
		 /*69*/	 956 ,
		 /*70*/	 962 ,
		 /*71*/	 968 ,
		 /*72*/	 974 ,
		 /*73*/	 979 ,
		 /*74*/	 984 ,
		 /*75*/	 989 ,
		 /*76*/	 994 ,
		 /*77*/	 998 ,
		 /*78*/	 1002 ,
		 /*79*/	 1005 ,
		 /*80*/	 1008 ,
		 /*81*/	 1011 ,
		 /*82*/	 1014 ,
		 /*83*/	 1016 ,
		 /*84*/	 1018 ,
		 /*85*/	 1020 ,
		 /*86*/	 1022 ,
		 /*87*/	 1023 ,
		 /*88*/	 1023 ,
		 /*89*/	 1024 ,
		 /*90*/	 1024,
	};
	private static short[] cosineTable;
	private static int[] tangentTable;
	
	public static void initTables()
	{
			//Values are stored as shorts with a scale of 1024, so cos(0) = 1024
		cosineTable = new short[sineTable.length];
		tangentTable = new int[sineTable.length];
		for(int i = 0; i <= 90; i++)
		{
			// cos(i) = sin(90 - i), so cos(90) is 0 and its tangent is set to Integer.MAX_VALUE
			// instead of dividing.
			cosineTable[i] = sineTable[90 - i];
			if(cosineTable[i] != 0)
			{
					//Tangents use a scale of 1024 as well
				tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
			}	
			else
			{
				tangentTable[i] = Integer.MAX_VALUE;
			}
		}
	}
	
	public static final int sin(int angle)
	{
		angle = normalizeAngle(angle);
		// For example, sin(200) falls in the third quadrant and returns -sineTable[20] = -350.
		if(angle >= 0 && 90 > angle)
			return sineTable[angle];
		else if(90 <= angle && 180 > angle)
			return sineTable[180 - angle];
		else if(180 <= angle && 270 > angle)
			return -sineTable[angle - 180];
		else
			return -sineTable[360 - angle];
	}
	
	public static final int cos(int angle)
	{
		angle = normalizeAngle(angle);
		// For example, cos(120) returns -cosineTable[60] = -sineTable[30] = -512.
		if(angle >= 0 && 90 > angle)
			return cosineTable[angle];
		else if(90 <= angle && 180 > angle)
			return -cosineTable[180 - angle];
		else if(180 <= angle && 270 > angle)
			return -cosineTable[angle - 180];
		else
			return cosineTable[360 - angle];
	}
	
	/**
	 * Takes x first and returns 0..359 degrees. It finds the smallest index whose tangent reaches
	 * |y / x| * 1024, then maps it by quadrant. For x = -100, y = 100: val = 1024, index 45,
	 * result 180 - 45 = 135.
	 */
	public static final int atan2(int x, int y)
	{
		int angle = 0;
		if(x != 0)
		{
			int val = (y << 10) / x;
			val = Math.abs(val);
			angle = 0;
			for(int i = 0; i <= 90; i++)
				if(tangentTable[i] >= val)
				{
					angle = i;
					break;
				}
		}
		else
		{
			// With x = 0 the result is 90 for positive y, else 270 (including y = 0).
			return y > 0 ? 90 : 270;
		}
		if(y >= 0 && x >= 0)
			angle = angle;
		else if(y >= 0 && x < 0)
			angle = 180 - angle;
		else if(y < 0 && x < 0)
			angle = 180 + angle;
		else if(y < 0 && x >= 0)
			angle = 360 - angle;
		return angle;
	}
	
	public static final int normalizeAngle(int angle)
	{
		// Corrects by only one turn, so callers must pass angles in -360..719.
		if(angle >= 360)
			angle -= 360;
		if(angle < 0)
			angle += 360;
		return angle;
	}
	
	public static int cosScaled(int angle, int scale)
	{
		angle = normalizeAngle(angle);
		// For example, cosScaled(60, 100) = (512 * 100) >> 10 = 50.
		return (cos(angle) * scale) >> 10;
	}
	
	public static int sinScaled(int angle, int scale)
	{
		angle = normalizeAngle(angle);
		return (sin(angle) * scale) >> 10;
	}
	
	private static Random rng = new Random();
	
	public static int randomRange(int a, int b)
	{
			//returns random in the range [a..b), not including b
        return rng.nextInt(b - a) + a;
	}
	
	public static int distance(int x1, int y1, int x2, int y2)
	{
		int d2 = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// A squared distance of 0 or 1 is its own root.
		if(d2 <= 1)
			return Math.max(d2, 0);
		
		//Newton method
		int x0 = (d2 + 1) / 2;
		int x = x0;
		do {
			int xPrev = x;
			// Newton step x = x/2 + d2/(2x), stopping when the change is at most 1. For d2 = 25:
			// 13 → 6 → 5, which is returned.
			x = (x / 2) + (d2 / (x << 1));
			if(Math.abs(xPrev - x) <= 1)
				return x;
		}
		while(true);
	}
	
	public static int randomInt(int maxValue)
	{
		return rng.nextInt(maxValue);
	}
	
	public static int abs(int x)
	{
		if(x < 0)
			x = -x;
		return x;
	}
		
	public static void resetOrigin(Canvas2 g)
	{
			// Undoes any translation and resets the clip to the whole screen.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
	}
	
	public static String[] split(String str, String delimiters,int index)
	{
		// Recursive split: each call finds the first delimiter and recurses on the rest with index
		// + 1. The deepest call allocates an array sized to the piece count, and each level fills
		// its own slot on return. Callers pass 0; "a,b" with "," yields {"a", "b"}.
		int pos = str.indexOf(delimiters);

		String[] arr;

		if(pos>=0)
			arr = split(str.substring(pos+delimiters.length()), delimiters, index+1);

		else
			arr = new String[index+1];

		arr[index]=str.substring(0,pos>=0?pos:str.length());
		return arr;
	}
}
