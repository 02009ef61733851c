/*
 * Holds a user's account, company, invoice, contact and channel profile as strings and lets it be
 * packed into an Android Parcel. writeToParcel writes the 46 fields as strings in one fixed order,
 * and the protected Parcel constructor reads them back in that same order, with CREATOR handing
 * each parcel to that constructor. The two sequences must stay aligned field for field, because a
 * parcel carries values by position, not by name. The getters and setters do no checking, so unset
 * fields are null and are written and restored as null.
 */
package com.belrozo.yuanpei.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable also inherits its nested Creator type, which is why CREATOR below can
 * name Creator without importing it.
 */
public class PersonalInformationEntity implements Parcelable {

    /**
     * UserName : sdas
     * UserPass : dasd
     * CompanyName : dasa
     * Address : adsasda
     * ZipCode : 9392329
     * LinkMan : linkman
     * Phone : dsasad
     * XSYNO : asdasdasd
     * Email : test_user
     * RoleId : 2
     * ParentId : 68de0606-028a-4b6f-98f8-2dced9d281b4
     * Addtime : 2017-07-05 16:48:27
     * Province : GD0008
     * City : GD0094
     * FPTitle : 名称sadasdas
     * FPAddress : 111111
     * FPLinkMan : 111111
     * FPZipCode : 111111
     * TaxNO : 111ibn
     * TaxpayerCertificate : jhbtn
     * Area : EC
     * FPType : 增值税普通发票
     * UserType : 经销商
     * MenDianType : 本地渠道-前锋商
     * GJPBianhao : jnhb
     * TaxpayerType:纳税人类型
     * OutletsGrade:门店级别
     * HuaWeiPsiName:代理商名称
     * ShortName:
     * UserLevel:
     * NCityTier:
     * NVolumeClass:
     * FLSmsEnable:是否接收第一手机短信通知
     * SLSmsEnable:是否接收第二手机短信通知
     * SecondPhone:第二手机号
     * SecondLinkman:第二联系人
     * source:来源
     * AppleHQID:苹果总公司编号
     * AppleHQNAME:苹果总公司名称
     * UserAlias:门店名称
     * OutletsType:渠道类型
     */

    private String UserId;
    private String UserName;
    /**
     * Held as a String and included in writeToParcel like every other field, so it is present in
     * any parcel made from this object.
     */
    private String UserPass;
    private String CompanyName;//公司名称
    private String Address;//公司地址
    private String ZipCode;
    private String LinkMan;//联系人
    private String Phone;//联系电话
    private String XSYNO;
    private String Email;//邮箱
    /**
     * The sample shows a digit, but it is stored as text, so comparisons are string comparisons
     * unless a caller parses it; nothing here converts it.
     */
    private String RoleId;
    private String ParentId;
    /**
     * Text in the sample's year-month-day hour:minute:second pattern; this class neither parses
     * nor formats it.
     */
    private String Addtime;
    /**
     * The sample holds a code rather than a name here, as it does for City; the class stores the
     * code as given and does no lookup.
     */
    private String Province;
    private String City;
    /**
     * The FP-prefixed fields, with TaxNO, TaxpayerCertificate, FPType and noteMess, are kept
     * separate from the company Address, LinkMan and ZipCode above and are never filled from them.
     */
    private String FPTitle;//发票名称标题
    private String FPAddress;//地址
    private String FPLinkMan;//负责人
    private String FPZipCode;//邮编
    private String TaxNO;//税号
    private String TaxpayerCertificate;

    private String Area;
    private String FPType;//发票类型
    private String UserType;//用户类型
    private String MenDianType;//门店类型
    private String SalesUserId;
    private String ShortName;
    private String GJPBianhao;
    private String UserLevel;
    private String NCityTier;
    private String NVolumeClass;
    /**
     * A String, not a boolean, despite the is prefix; its getter is getIsDiscontinuedUser, and
     * like every field it is null until set.
     */
    private String isDiscontinuedUser;
    private String noteMess;//发票备注
    private String SecondPhone;//第二手机号,若有，则可填两个
    private String SecondLinkman;//第二联系人
    /**
     * The default of 0 in the note is not applied by this class: until a setter or the Parcel
     * constructor assigns it, this field is null, and so is SLSmsEnable.
     */
    private String FLSmsEnable;//第一手机是否接受短信（0：不接受，1：接受；默认为0）
    private String SLSmsEnable;//第二手机是否接受短信（0：不接受，1：接受；默认为0）
    private String source;

    private String AppleHQID;//苹果果粉总部ID
    private String AppleHQNAME;//苹果果粉总部名称
    private String AppleVAD;//苹果果粉虚拟地址
    private String UserAlias;//渠道零售店名称（门店名称）
    private String OutletsType;//渠道类型
    private String TaxpayerType;//纳税人类型（注：一般纳税人 小规模纳税人）
    private String OutletsGrade;//门店级别（省级、市级、县级）
    private String HuaWeiPsiName;//代理商名称

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPass() {
        return UserPass;
    }

    public void setUserPass(String UserPass) {
        this.UserPass = UserPass;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String LinkMan) {
        this.LinkMan = LinkMan;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getXSYNO() {
        return XSYNO;
    }

    public void setXSYNO(String XSYNO) {
        this.XSYNO = XSYNO;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String Addtime) {
        this.Addtime = Addtime;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getFPTitle() {
        return FPTitle;
    }

    public void setFPTitle(String FPTitle) {
        this.FPTitle = FPTitle;
    }

    public String getFPAddress() {
        return FPAddress;
    }

    public void setFPAddress(String FPAddress) {
        this.FPAddress = FPAddress;
    }

    public String getFPLinkMan() {
        return FPLinkMan;
    }

    public void setFPLinkMan(String FPLinkMan) {
        this.FPLinkMan = FPLinkMan;
    }

    public String getFPZipCode() {
        return FPZipCode;
    }

    public void setFPZipCode(String FPZipCode) {
        this.FPZipCode = FPZipCode;
    }

    public String getTaxNO() {
        return TaxNO;
    }

    public void setTaxNO(String TaxNO) {
        this.TaxNO = TaxNO;
    }

    public String getTaxpayerCertificate() {
        return TaxpayerCertificate;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, and Java names
     * are case-sensitive, so the bare TaxpayerCertificate resolves to the field; renaming the
     * parameter to match would turn this into a self-assignment that leaves the field unchanged.
     */
    public void setTaxpayerCertificate(String taxpayerCertificate) {
        TaxpayerCertificate = taxpayerCertificate;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getFPType() {
        return FPType;
    }

    public void setFPType(String FPType) {
        this.FPType = FPType;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String UserType) {
        this.UserType = UserType;
    }

    public String getMenDianType() {
        return MenDianType;
    }

    public void setMenDianType(String MenDianType) {
        this.MenDianType = MenDianType;
    }

    public String getSalesUserId() {
        return SalesUserId;
    }

    public void setSalesUserId(String SalesUserId) {
        this.SalesUserId = SalesUserId;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public String getGJPBianhao() {
        return GJPBianhao;
    }

    public void setGJPBianhao(String GJPBianhao) {
        this.GJPBianhao = GJPBianhao;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String UserLevel) {
        this.UserLevel = UserLevel;
    }

    public String getNCityTier() {
        return NCityTier;
    }

    public void setNCityTier(String NCityTier) {
        this.NCityTier = NCityTier;
    }

    public String getNVolumeClass() {
        return NVolumeClass;
    }

    public void setNVolumeClass(String NVolumeClass) {
        this.NVolumeClass = NVolumeClass;
    }

    public String getIsDiscontinuedUser() {
        return isDiscontinuedUser;
    }

    public void setIsDiscontinuedUser(String isDiscontinuedUser) {
        this.isDiscontinuedUser = isDiscontinuedUser;
    }

    public String getNoteMess() {
        return noteMess;
    }

    public void setNoteMess(String noteMess) {
        this.noteMess = noteMess;
    }

    public String getSecondPhone() {
        return SecondPhone;
    }

    /**
     * Same case-based resolution as setTaxpayerCertificate; the setters below that are written
     * without this. rely on it too.
     */
    public void setSecondPhone(String secondPhone) {
        SecondPhone = secondPhone;
    }

    public String getSecondLinkman() {
        return SecondLinkman;
    }

    public void setSecondLinkman(String secondLinkman) {
        SecondLinkman = secondLinkman;
    }

    public String getFLSmsEnable() {
        return FLSmsEnable;
    }

    public void setFLSmsEnable(String FLSmsEnable) {
        this.FLSmsEnable = FLSmsEnable;
    }

    public String getSLSmsEnable() {
        return SLSmsEnable;
    }

    public void setSLSmsEnable(String SLSmsEnable) {
        this.SLSmsEnable = SLSmsEnable;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppleHQID() {
        return AppleHQID;
    }

    public void setAppleHQID(String appleHQID) {
        AppleHQID = appleHQID;
    }

    public String getAppleHQNAME() {
        return AppleHQNAME;
    }

    public void setAppleHQNAME(String appleHQNAME) {
        AppleHQNAME = appleHQNAME;
    }

    public String getAppleVAD() {
        return AppleVAD;
    }

    public void setAppleVAD(String appleVAD) {
        AppleVAD = appleVAD;
    }

    public String getUserAlias() {
        return UserAlias;
    }

    public void setUserAlias(String userAlias) {
        UserAlias = userAlias;
    }

    public String getOutletsType() {
        return OutletsType;
    }

    public void setOutletsType(String outletsType) {
        OutletsType = outletsType;
    }

    public String getTaxpayerType() {
        return TaxpayerType;
    }

    public void setTaxpayerType(String taxpayerType) {
        TaxpayerType = taxpayerType;
    }

    public String getOutletsGrade() {
        return OutletsGrade;
    }

    public void setOutletsGrade(String outletsGrade) {
        OutletsGrade = outletsGrade;
    }

    public String getHuaWeiPsiName() {
        return HuaWeiPsiName;
    }

    public void setHuaWeiPsiName(String huaWeiPsiName) {
        HuaWeiPsiName = huaWeiPsiName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 46 fields one after another as strings, and a Parcel keeps them by position only,
     * so this order is the contract with the Parcel constructor below. Adding, removing or moving
     * a field here without the same change there shifts every later value into the wrong field. A
     * null field is written as a null string and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position 1 of 46, matching the first readString in the constructor.
        dest.writeString(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.UserPass);
        dest.writeString(this.CompanyName);
        dest.writeString(this.Address);
        dest.writeString(this.ZipCode);
        dest.writeString(this.LinkMan);
        dest.writeString(this.Phone);
        dest.writeString(this.XSYNO);
        dest.writeString(this.Email);
        dest.writeString(this.RoleId);
        dest.writeString(this.ParentId);
        dest.writeString(this.Addtime);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.FPTitle);
        dest.writeString(this.FPAddress);
        dest.writeString(this.FPLinkMan);
        dest.writeString(this.FPZipCode);
        dest.writeString(this.TaxNO);
        dest.writeString(this.TaxpayerCertificate);
        dest.writeString(this.Area);
        dest.writeString(this.FPType);
        dest.writeString(this.UserType);
        dest.writeString(this.MenDianType);
        dest.writeString(this.SalesUserId);
        dest.writeString(this.ShortName);
        dest.writeString(this.GJPBianhao);
        dest.writeString(this.UserLevel);
        dest.writeString(this.NCityTier);
        dest.writeString(this.NVolumeClass);
        // Position 32; with the 31 writes before it, this must line up with the 32nd readString,
        // which assigns isDiscontinuedUser.
        dest.writeString(this.isDiscontinuedUser);
        dest.writeString(this.noteMess);
        dest.writeString(this.SecondPhone);
        dest.writeString(this.SecondLinkman);
        dest.writeString(this.FLSmsEnable);
        dest.writeString(this.SLSmsEnable);
        dest.writeString(this.source);
        dest.writeString(this.AppleHQID);
        dest.writeString(this.AppleHQNAME);
        dest.writeString(this.AppleVAD);
        dest.writeString(this.UserAlias);
        dest.writeString(this.OutletsType);
        dest.writeString(this.TaxpayerType);
        dest.writeString(this.OutletsGrade);
        // The 46th and final string; a new field goes after it here and after the last readString
        // in the constructor, so both keep the same slot.
        dest.writeString(this.HuaWeiPsiName);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * explicit empty one is what keeps new PersonalInformationEntity() compiling; it leaves every
     * field null.
     */
    public PersonalInformationEntity() {
    }

    /**
     * Called from CREATOR; each readString consumes the next string in the parcel, so these
     * assignments must follow writeToParcel exactly, one read per write.
     */
    protected PersonalInformationEntity(Parcel in) {
        // First read, paired with the first write, of UserId.
        this.UserId = in.readString();
        this.UserName = in.readString();
        this.UserPass = in.readString();
        this.CompanyName = in.readString();
        this.Address = in.readString();
        this.ZipCode = in.readString();
        this.LinkMan = in.readString();
        this.Phone = in.readString();
        this.XSYNO = in.readString();
        this.Email = in.readString();
        this.RoleId = in.readString();
        this.ParentId = in.readString();
        this.Addtime = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.FPTitle = in.readString();
        this.FPAddress = in.readString();
        this.FPLinkMan = in.readString();
        this.FPZipCode = in.readString();
        this.TaxNO = in.readString();
        this.TaxpayerCertificate = in.readString();
        this.Area = in.readString();
        this.FPType = in.readString();
        this.UserType = in.readString();
        this.MenDianType = in.readString();
        this.SalesUserId = in.readString();
        this.ShortName = in.readString();
        this.GJPBianhao = in.readString();
        this.UserLevel = in.readString();
        this.NCityTier = in.readString();
        this.NVolumeClass = in.readString();
        this.isDiscontinuedUser = in.readString();
        this.noteMess = in.readString();
        this.SecondPhone = in.readString();
        this.SecondLinkman = in.readString();
        this.FLSmsEnable = in.readString();
        this.SLSmsEnable = in.readString();
        this.source = in.readString();
        this.AppleHQID = in.readString();
        this.AppleHQNAME = in.readString();
        this.AppleVAD = in.readString();
        this.UserAlias = in.readString();
        this.OutletsType = in.readString();
        this.TaxpayerType = in.readString();
        this.OutletsGrade = in.readString();
        // Last of the 46 reads; any string written after the final write would have to be read
        // here, after this line.
        this.HuaWeiPsiName = in.readString();
    }

    /**
     * Android looks up a public static final field named exactly CREATOR when it rebuilds a
     * Parcelable from a Parcel, so renaming or removing it breaks unparcelling of this class.
     */
    public static final Creator<PersonalInformationEntity> CREATOR = new Creator<PersonalInformationEntity>() {
        @Override
        public PersonalInformationEntity createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads the fields in writeToParcel's
            // order.
            return new PersonalInformationEntity(source);
        }

        @Override
        public PersonalInformationEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, used when an array
            // of these objects is read from a parcel.
            return new PersonalInformationEntity[size];
        }
    };
}
