/*
 * Holds the data of one signature for Gson serialization: the image as a base64 PNG, its placement
 * rule, its point data with bio evidence, the signer and the image size. A caller hands in a
 * bitmap with setSignature, and encodeSignatureImage then replaces it with the encoded string.
 * addBioEvidence files photo, sound or video evidence in the nested Points.CertOID.BioFeature
 * chain, creating any missing level first.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @功能描述 电子签名数据对象
 */
public 
class Signature 
{
	//签名平面图base64Image字符串格式
	@Expose protected String 				Image 					= null;
	
	//签名时间戳
	public TimeTag TimeTag;
	
	//签名图基本信息数据对象
	@Expose  public      SignRule			SignRule 				= null;
	
	//签名图数位坐标数据组
	@Expose  protected	 PlainData			Points					= null;
	                
	//签名图格式
	@Expose  protected 	 String 			ImageFMT				= null;
	
	@Expose  public		 boolean			IsTSS					= false;
	
	//签名人的相关信息
	@Expose  public 	 Signer				Signer					= null;
	
	//签名图尺寸数据对象
	@Expose  protected 	 ImageSize			ImageSize				= new ImageSize(defaultWidth,defaultHeight);
	
	@Expose protected    int                Cid;

	

	//签名图位图
	protected Bitmap signature = null;
	
	protected String pointStrackString = null;
	
	//签名图默认尺寸
	static private final int defaultWidth  = 150;
	/**
	 * These are compile-time constants, so the ImageSize initializer above already sees 150 by 120
	 * even though it is declared first.
	 */
	static private final int defaultHeight = 120;
	
	public boolean  nessesary=true;
	
	public boolean  antialias=false;
	
	public int      penColor = Color.BLACK;
	
	public int      penSize=6;
	
	public boolean   isdistinguish = false;
	
	/**
	 * @功能描述 添加生物证据列表
	 * @入口参数 
	 * @返回值 0表示成功，不支持的数据类型返回错误码
	 */
	protected
	int addBioEvidence(final Signature signature, int index, String bioDataFileName, BioType biotype, DataType datatype)
	{
		// Each level of the chain is created on demand on the signature passed in, so the add
		// calls below never find a null container.
		if(signature.Points == null) {signature.Points = new PlainData();}
		
		if(signature.Points.CertOID == null) {signature.Points.CertOID = new CertOID();}
		
		if(signature.Points.CertOID.BioFeature == null) {signature.Points.CertOID.BioFeature = new BioFeature();}
		
		// Calls made on the same Signature instance run one at a time under its monitor.
		synchronized (this) 
		{ 
			// The data type picks the group and its MIME string: three image types go to photos,
			// four audio types to sounds, and six video types to videos.
			switch(datatype)
			{
				// Each media group records the evidence under the bio type given by the caller.
				case IMAGE_PNG:
					signature.Points.CertOID.BioFeature.addPhotoEvidence(index, bioDataFileName, biotype, "image/png");
					break;
	
				case IMAGE_JPEG:
					signature.Points.CertOID.BioFeature.addPhotoEvidence(index, bioDataFileName, biotype, "image/jpeg");
					break;
	
				case IMAGE_GIF:
					signature.Points.CertOID.BioFeature.addPhotoEvidence(index, bioDataFileName, biotype, "image/gif");
					break;
					
				case MEDIA_AIFF:
					signature.Points.CertOID.BioFeature.addSoundEvidence(index, bioDataFileName, biotype, "media/aiff");
					break;
					
				case MEDIA_AU:
					signature.Points.CertOID.BioFeature.addSoundEvidence(index, bioDataFileName, biotype, "media/au");
					break;
					
				case MEDIA_MIDI:
					signature.Points.CertOID.BioFeature.addSoundEvidence(index, bioDataFileName, biotype, "media/midi");
					break;
					
				case MEDIA_WAVE:
					signature.Points.CertOID.BioFeature.addSoundEvidence(index, bioDataFileName, biotype, "media/wave");
					break;
					
					
				case MEDIA_3G2:
					signature.Points.CertOID.BioFeature.addVideoEvidence(index, bioDataFileName, biotype, "media/3g2");
					break;

				case MEDIA_3GP2:
					signature.Points.CertOID.BioFeature.addVideoEvidence(index, bioDataFileName, biotype, "media/3gp2");
					break;
					
				case MEDIA_3GP:
					signature.Points.CertOID.BioFeature.addVideoEvidence(index, bioDataFileName, biotype, "media/3gp");
					break;
					
				case MEDIA_3GPP:
					signature.Points.CertOID.BioFeature.addVideoEvidence(index, bioDataFileName, biotype, "media/3gpp");
					break;
					
				case MEDIA_M4V:
					signature.Points.CertOID.BioFeature.addVideoEvidence(index, bioDataFileName, biotype, "media/m4v");
					break;

				case MEDIA_MP4:
					signature.Points.CertOID.BioFeature.addVideoEvidence(index, bioDataFileName, biotype, "media/mp4");
					break;
					
				// Nothing is recorded, but any containers created above remain.
				default:
					//不支持的数据类型
					return 31000503;		
			}
		}
		
		return 0;
	}

	/**
	 * @功能描述 编码签名图片
	 * @入口参数 (无入口参数)
	 * @返回值   (无返回值)
	 */
	protected 
	void encodeSignatureImage()
	{
		// Without a bitmap this does nothing, and Image keeps its current value.
		if(signature == null) {return;}
		{
			ByteArrayOutputStream bos = null;
			try {
				bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value has no effect; NO_WRAP below yields a
				// base64 string without line breaks.
				signature.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				// The bitmap is recycled and cleared so its memory is released, and a second call
				// returns early without changing Image.
				signature.recycle();
				signature = null;
				Image     = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
				ImageFMT  = "image/png";
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getCid() {
		return Cid;
	}

	/**
	 * Must be called before encodeSignatureImage, which recycles this bitmap, so the caller must
	 * not draw or reuse it afterwards.
	 */
	public void setSignature(Bitmap signature) {
		this.signature = signature;
	}


}
