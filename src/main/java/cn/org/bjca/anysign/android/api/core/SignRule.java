/*
 * Describes where a signature is placed, as one of three kinds of rule: a keyword search, a
 * coordinate box, or the id of a rule kept on the server. getInstance fixes the kind and its
 * RuleType code. The setters then accept only data of that kind, and they ignore invalid input
 * without raising an error. After a rule is built, applyPixelSize can resize a coordinate box from
 * pixel dimensions into the box's own unit, using ConfigManager for the conversion.
 */
package cn.org.bjca.anysign.android.api.core;

import android.util.Log;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @功能描述 电子签名的签章规则
 */
public class SignRule implements Serializable
{
	//上传配置中定义好的JSON格式字符串的id
	@Expose  protected 				 	String Tid;
	
	/**
	 * Code string set by getInstance: "0" for keyword, "1" for coordinates, "2" for the
	 * server-side config id.
	 */
	@Expose	 protected					String  RuleType;
	
	@Expose	 protected					KWRule KWRule;
	    
	@Expose	 protected					XYZRule XYZRule;
	
	/**
	 * The kind chosen in getInstance; each setter and applyPixelSize returns without effect when
	 * the kind they handle differs from this one.
	 */
	protected SignRuleType 			   		mSignRuleType;
	
	private static final long 				serialVersionUID = -977463391317413602L;
	
	
	
	/**
	 * Acts only on a coordinate rule whose box is set. It converts the pixel size into the rule's
	 * unit and keeps Left and Top fixed. For example, if config turns 300 px into 150 dp and 240
	 * px into 120 dp, a box with Left 100 and Top 500 becomes Right 250 and Bottom 380. A unit
	 * other than "dp" or "pt" leaves the box untouched.
	 */
	protected void applyPixelSize(final ConfigManager config,final int widthPixel,final int heightPixel){
		if(null==XYZRule ||SignRuleType.TYPE_XYZ !=mSignRuleType){
			return;
		}
		if("dp".equals(XYZRule.Unit)){
			int widthDp=config.pixelToDp(widthPixel);
			int heightDp=config.pixelToDp(heightPixel);
			XYZRule.setSize(widthDp,heightDp);
		}else if ("pt".equals(XYZRule.Unit)){
			int widthPt=config.pixelToPt(widthPixel);
			int heightPt=config.pixelToPt(heightPixel);
			XYZRule.setSize(widthPt,heightPt);
		}
	}
	

	
	public
	KWRule getKWRule()
	{
		return this.KWRule;
	}
	
	public 
	String getTid()
	{
		return this.Tid;
	}
	
	public
	XYZRule getXYZRule()
	{
		return this.XYZRule;
	}
	
	public SignRuleType getmSignRuleType() {
		return mSignRuleType;
	}
	
	/**
	 * @功能描述 根据指定的签名规则类型获取签名规则对象
	 * @入口参数 签名规则类型
	 * @返回值  SignRule签名规则对象
	 */
	public static
	SignRule getInstance(SignRuleType aSignRuleType)
	{
		SignRule aSignRule= new SignRule();
		// The kind is stored first, so the setters called later on this instance can check it.
		aSignRule.mSignRuleType=aSignRuleType;
		String ruleType=null;
		switch (aSignRuleType){
			case TYPE_KEY_WORD:
				ruleType="0";
				break;
			case TYPE_XYZ:
				ruleType="1";
				break;
			case TYPE_USE_SERVER_SIDE_CONFIG:
				ruleType="2";
				break;
			default:
				break;
		}
		aSignRule.RuleType=ruleType;
		return aSignRule;
	}
		
	/**
	 * @功能描述 设置服务端配置规则的id
	 * @入口参数 服务端配置规则的id
	 * @返回值 （无返回值）
	 */
	public 
	void setServerConfigRule(String tid)
	{
		if(SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType){
			return;
		}
		// A null or empty id is ignored, so any Tid stored earlier stays.
		if(tid==null||tid.length()==0){
			return;
		}
		this.Tid = tid;
	}
	
	/**
	 * @功能描述 设置KW签章规则对象
	 * @入口参数 KW签章规则对象
	 * @返回值 （无返回值）
	 */
	public
	void setKWRule(KWRule rule)
	{
		if(SignRuleType.TYPE_KEY_WORD != mSignRuleType){
			return;
		}
		// A rule without a non-empty keyword is dropped, and the earlier KWRule stays.
		if(rule==null||rule.KW==null||rule.KW.length()==0){
			return;
		}
		this.KWRule = rule;
	}

	/**
	 * @功能描述 设置XYZ签章规则对象
	 * @入口参数 XYZ签章规则对象
	 * @返回值 （无返回值）
	 */
	public 
	void setXYZRule(XYZRule rule)
	{
		
		if (SignRuleType.TYPE_XYZ != mSignRuleType){
			return;	
		}
		
		if(rule==null){
			return;
		}
		
		// Coordinates must be non-negative, with Top at least Bottom and Right at least Left. The
		// y value grows upward, since setSize subtracts the height from Top. Top 500 with Bottom
		// 380 passes; Top 100 with Bottom 200 is logged and rejected, keeping the previous box.
		if (rule.Bottom<0||rule.Left<0||rule.Top<0||rule.Right<0){
			Log.e("SignRule", "the rule parameter can not be negative. ");
			return;
		}else if(rule.Top<rule.Bottom||rule.Right<rule.Left){
			Log.e("SignRule", "rule.Top < rule.Bottom or rule.Right < rule.Left");
			return;
		}
		
		this.XYZRule = rule;
	}
	
	/**
	 * @功能描述 签章规则类型
	 */
	public 
	enum SignRuleType implements Serializable
	{
		TYPE_KEY_WORD,
		
		TYPE_XYZ,
		
		TYPE_USE_SERVER_SIDE_CONFIG
	}
	
	/**
	 * @功能描述 关键字签章规则
	 */
	public 
	static 
	class KWRule implements Serializable
	{
		
		  /**
		   * The align-based constructor turns these values, in order, into KWPos codes 1 to 4.
		   */
		  public enum SigAlignMethod { overlap ,
			                           below_keyword , 
			                           to_right_of_keyword, 
			                           at_right_bottom_corner_of_keyword }
		  
		private static final long serialVersionUID = -1031136544507814433L;
		
		//关键字
		@Expose 
		public		String KW;
		
		//关键字位置
		@Expose
		public		int    KWPos;
		
		//纵坐标偏移象素
		@Expose 
		public		int    YOffset =0;

		/**
		 * Single offset set only by the align-based constructor; the x/y constructor leaves it at
		 * 0.
		 */
		@Expose
		public int    KWOffset=0;
		
		//横坐标偏移象素
		@Expose 
		public		int    XOffset =0;
		
		//关键字在当前页面第几次出现
		@Expose 
		public		int    KWIndex     = 0;
		
		//关键字所在页码，从1开始
		@Expose 
		public		int    Pageno      = 1;
		
		/**
		 * @功能描述 构造KW签章规则
		 * @入口参数 KW-关键字 
		 * 			xOffset-签章X轴偏移 
		 * 			yOffset-签章Y轴偏移 
		 * 			pageNumber-第几页 
		 * 			occurNumber-该关键字出现次数
		 * @返回值 （无返回值）
		 */
		public 
		KWRule(String KW,int xOffset,int yOffset, int pageNumber,int occurNumber)
		{
			this.KW         = KW;
			this.XOffset = xOffset;
			this.YOffset=yOffset;
			this.Pageno     = pageNumber;
			this.KWIndex    = occurNumber;
			// A non-positive occurrence becomes 1, so for example occurNumber 0 selects the first
			// occurrence.
			if(occurNumber <= 0){
				this.KWIndex=1;
			}
		}
		
		public
		KWRule(String KW,SigAlignMethod method,int offset,int pageNumber,int occurNumber){
			this.KW=KW;
			this.KWOffset=offset;
			this.Pageno=pageNumber;
			this.KWIndex=occurNumber;
			switch (method){
				case overlap:
					this.KWPos=1;
					break;
				case below_keyword:
					this.KWPos=2;
					break;
				case to_right_of_keyword:
					this.KWPos=3;
					break;
				case at_right_bottom_corner_of_keyword:
					this.KWPos=4;
					break;
				default:
					break;
			}
			if(occurNumber <= 0){
				this.KWIndex=1;
			}
		}
	}
	
	/**
	 * @功能描述 坐标签章规则
	 */
	public
	static
	class XYZRule implements Serializable
	{
		private static final long serialVersionUID = -6903920405450598857L;
		
		//左坐标
		@Expose	 public			float Left       = 0;
		
		//上坐标
		@Expose	 public			float Top        = 0;
		
		//右坐标
		@Expose	 public			float Right      = 0;
		
		//下坐标
		@Expose	 public			float Bottom     = 0;
		
		//页码
		@Expose	 public         int Pageno     = 1;

		/**
		 * The constructor keeps this default unless unit is exactly "dp" or "pt", so for example
		 * "px" yields "dp".
		 */
		@Expose public		String Unit		=   "dp";

		
		
		/**
		 * @功能描述 构造XYZ签章规则
		 * @入口参数 left-左坐标 top-上坐标 right-右坐标 下坐标 pageNumber-页码 此值必须大于0 
		 * @返回值 （无返回值）
		 * praram unit the unit of left、top、right、bottom params value. Valid values is "dp" or "pt". 
		 */
		public 
		XYZRule(float left, float top, float right, float bottom, int pageNumber,String unit)
		{
			this.Left   = left;
			this.Top    = top;
			this.Right  = right;
			this.Bottom = bottom;	
			this.Pageno     = pageNumber;
			if("dp".equals(unit) || "pt".equals(unit))
			this.Unit=unit;
		}

		/**
		 * Keeps the top-left corner and moves the right and bottom edges. With Left 50, Top 400,
		 * width 150 and height 120, the result is Right 200 and Bottom 280.
		 */
		protected final void setSize(int widthSpecified, int heightSpecified){
			this.Right = this.Left + widthSpecified;
			this.Bottom = this.Top - heightSpecified;
		}

	}
}
