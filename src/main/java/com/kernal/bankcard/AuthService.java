/*
 * Bound service that works out a licence result code for the bank card recogniser. onCreate
 * collects the device identifiers once. A client then binds, receives authBinder and calls
 * getIDCardAuth. That method reads a config file from assets and tries, in order, a version file,
 * a date file, the TF setting, a project check tied to the app, and finally a procedure check,
 * using the first one that applies. The integer is returned and also kept in ReturnAuthority, with
 * 0 treated as a pass.
 */
package com.kernal.bankcard;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.kernal.R;
import com.kernal.bankcard.lisence.Common;
import com.kernal.bankcard.lisence.DateAuthFileOperate;
import com.kernal.bankcard.lisence.ProcedureAuthOperate;

import java.io.InputStream;

public class AuthService extends Service {
    private Common common = new Common();
    /**
     * Both paths are built from Common.getSDPath when the service object is constructed.
     */
    private String idcardpath = common.getSDPath() + "/AndroidWT/IDCard/";
    private String rootpath = common.getSDPath() + "/AndroidWT";
    private boolean isExist = false;
    private authBinder authBinder;
    private int ReturnAuthority;

    private String deviceId;//IMEI
    private String androId;//获取设备识别 Android ID
    private String simId;//获取 SIM卡的序列号
    private String mcode;//机器码
    /**
     * Only ever set to true, so once one call sets it, later calls on the same service instance
     * skip to the TF branch.
     */
    private Boolean isTF = false;
    private int random = 0;
    private boolean boo_sim = true;
    private ModeAuthFileResult mafr = new ModeAuthFileResult();
    @Override
    public void onCreate() {
        super.onCreate();
        authBinder = new authBinder();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Without permission, getDeviceId throws SecurityException and the text "null" is stored.
        // A null id also becomes "null" through the string concatenation.
        try { deviceId = tm.getDeviceId() + ""; } catch (SecurityException e) { deviceId = "null"; }

        String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        androId = androidID + "";

        try {
            // If this throws, simId stays null and boo_sim becomes false, which later rules out
            // the final procedure check in getIDCardAuth.
            simId = tm.getSimSerialNumber() + "";
            boo_sim = true;
        } catch (Exception e) {
            //must permission android.permission.READ_PHONE_STATE
            boo_sim = false;
            System.out.println("没有添加或者开启——读取手机识别码权限——");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authBinder;
    }

    private String readAssetFile(AssetManager assetManager, String filename) {
        String res = null;
        try {
            InputStream input = assetManager.open(filename);
            // The buffer is sized from available() and filled by one read, then decoded with the
            // platform default charset. Any exception makes the method return null.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            res = new String(buffer);
        } catch (Exception e) {
            // 读取失败时返回 null
        }
        return res;
    }

    /**
     * Its method reads and overwrites service fields such as deviceId, mafr and ReturnAuthority,
     * so its result depends on onCreate and on earlier calls.
     */
    public class authBinder extends Binder {
        public int getIDCardAuth(AuthParameterMessage apm) {
            String sn = apm.sn;
            String datefile = apm.datefile;
            String devcode = apm.devcode;
            String authfile = apm.authfile;
            String versionfile = apm.versionfile;
            String idtype = apm.idtype;
            String server = apm.server;

            // -1 stays as the result when no branch below assigns a value, for example when
            // boo_sim is false and no earlier branch matched.
            ReturnAuthority = -1;
            //读取指定路径的授权配置文件
            String assetfile = readAssetFile(getAssets(), "bankcard/authmode.lsc");
            //解析授权配置文件
            ModeAuthFileOperate maf = new ModeAuthFileOperate();
            // The config text is parsed even when it is null. The null checks below guard only the
            // TF and SIM tests.
            mafr = maf.ReadAuthFile(assetfile);

            if (assetfile != null
                    && mafr.isTF("14")) {
                isTF = true;
            }
            // 判断是否绑定SIM卡
            if (assetfile != null
                    && mafr.isSIM("14")) {
                // When the config requires a SIM, a missing serial, including the text "null",
                // returns -10501 at once. Otherwise the SIM serial replaces deviceId for all later
                // checks, and it stays in the field for later calls too.
                if (simId == null ||
                        simId.equals("") || simId.equals("null")) {
                    ReturnAuthority = -10501;
                    return ReturnAuthority;
                } else {
                    deviceId = simId;
                }
            }
            // 获取硬件加密码
            MachineCode mcode2 = new MachineCode();
            // Runs after the SIM swap, so the machine code uses the SIM serial as deviceId
            // whenever the config requires a SIM.
            mcode = mcode2.MachineNO("1.0", deviceId, androId, simId);
            int m = 0;
            // m stays 0 unless the config asks for a device type check. It is applied only at the
            // end, and only when no version file was given.
            if (mafr.isCheckDevType("14"))
                m = mafr.isAllowDevTypeAndDevCode("14", apm.devcode);
            /****************判断文件授权*************************/
            if (versionfile != null
                    && !versionfile.equals("")) {//版本授权
                //版本授权验证
                String versionPath = versionfile.equals("assets") ? Environment.getExternalStorageDirectory().toString() + "/AndroidWT/IDCard/wtversion.lsc" : versionfile;
                // A value of "assets" selects a fixed wtversion.lsc under external storage instead
                // of a path. A version file takes priority over every other check.
                VersionAuthFileOperate vafo = new VersionAuthFileOperate();
                ReturnAuthority = vafo.getVersionAuthFile(versionPath, devcode, "14", idtype, deviceId);
            } else if (datefile != null && !datefile.equals("")) {

                // "assets" likewise selects a fixed wtdate.lsc under external storage.
                String datePath = datefile.equals("assets") ? Environment.getExternalStorageDirectory().toString() + "/AndroidWT/IDCard/wtdate.lsc" : datefile;
                // Decides which of two readers parses the date file. Both handle -10090 the same
                // way.
                Boolean judgeDate = DateAuthFileOperate.judgeDateAuthFileBoolean(datePath);
                DateAuthFileOperate dafo = new DateAuthFileOperate();
                if (judgeDate) {
                    ReturnAuthority = dafo.getDateAuth(datePath, devcode, "11", deviceId);
                    // -10090 is turned into 0, so the check passes. If mathRandom returns 1, a
                    // long toast quoting mafr.ExpiratioTime is shown first.
                    if (ReturnAuthority == -10090) {
                        random = mafr.mathRandom();
                        if (random == 1) {
                            Toast.makeText(getApplicationContext(), "您的授权已于" + mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG).show();
                        }
                        ReturnAuthority = 0;
                    }
                } else {
                    ReturnAuthority = dafo.getOldDateAuth(datePath, devcode, deviceId);
                    if (ReturnAuthority == -10090) {
                        random = mafr.mathRandom();
                        if (random == 1) {
                            Toast.makeText(getApplicationContext(), "您的授权已于" + mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG).show();
                        }
                        ReturnAuthority = 0;
                    }
                }
            } else if (isTF) {
                // Passes with no file read at all.
                ReturnAuthority = 0;
            }
            /****************判断项目工程授权*************************/
            else if (mafr.isCheckPRJMode("14")) {//判断是项目工程授权
                //获取包信息
                String signApk = getPackageName();
                //获取应用程序的名称
                int labelRes = getResources().getIdentifier("app_name", "string", getPackageName());
                PackageInfo pinfo = null;
                try {
                    pinfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                ApplicationInfo appInfo = pinfo.applicationInfo;
                String appname2 = appInfo.loadLabel(getPackageManager()).toString();//获取应用名
                String appCompany = null;
                try {
                    // Reads a company_name string resource from the host app. If it is missing,
                    // appCompany stays null, the project check is skipped, and the result stays
                    // -1.
                    labelRes = getResources().getIdentifier("company_name", "string", getPackageName());
                    appCompany = getResources().getString(labelRes);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.color.abc_primary_text_material_dark, Toast.LENGTH_LONG).show();
                }
                if (appname2 != null && appCompany != null) {
                    // Checks the devcode together with the package name, the app label and the
                    // company name.
                    ReturnAuthority = mafr.isCheckPRJOK("14", apm.devcode, signApk, appname2, appCompany);
                }
                if (ReturnAuthority == -10090) {
                    // Here -10090 becomes 0 only when the device type check also returned 0.
                    if (m == 0) {
                        random = mafr.mathRandom();
                        if (random == 1) {
                            Toast.makeText(getApplicationContext(), "您的授权已于" + mafr.ExpiratioTime + "到期，请更新授权，否则识别功能将停止使用！", Toast.LENGTH_LONG).show();
                        }
                        ReturnAuthority = 0;
                    }
                }
            }
            // 判断手机是否有获得SIM卡的权限
            else if (boo_sim) {
                Log.e("AuthService", "未匹配到任何授权方式");
                // Reached only when no earlier branch applied and the SIM serial could be read in
                // onCreate. It passes every collected identifier, along with the server from the
                // parameters.
                ProcedureAuthOperate pafo = new ProcedureAuthOperate(AuthService.this);
                ReturnAuthority = pafo.getWintoneAuth("14", sn, authfile, mcode, deviceId, androId, simId, server);
            }

            // 非版本授权时, 授权通过后再采用设备类型校验的结果
            if (ReturnAuthority == 0 && (versionfile == null || versionfile.equals("")))
                ReturnAuthority = m;

            // Because of the override just above, a passing date, TF, project or procedure result
            // is replaced by m, so a nonzero device type result takes precedence.
            return ReturnAuthority;
        }

    }
}
