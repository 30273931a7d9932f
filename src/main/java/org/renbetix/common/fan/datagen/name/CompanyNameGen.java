/*
 * Builds a random Chinese company name from four parts: a place name, a few characters from
 * StringGen, a business word and an ending. The place comes from DistrictGen, the business word
 * from the row of bussinessRangsL2 that bussinessRange selects, and the ending from companyEnd
 * unless blendText supplies one. Each call draws from random, so repeated calls with the same
 * arguments usually differ.
 */
package org.renbetix.common.fan.datagen.name;

import org.renbetix.common.fan.datagen.DistrictGen;
import org.renbetix.common.fan.datagen.RandomGen;
import org.renbetix.common.fan.datagen.StringGen;
import org.renbetix.common.lang.StringUtils;

public class CompanyNameGen implements RandomGen {
    
    public static String[] zhchars = {};
    //业务范围 一级节点
    public static int IDX_BUSSINESSRANGE_ESTATE = 0;
    public static int IDX_BUSSINESSRANGE_IT = 1;
    public static int IDX_BUSSINESSRANGE_ADVERTISE = 2;
    public static int IDX_BUSSINESSRANGE_EDU = 3;
    public static int IDX_BUSSINESSRANGE_FINANCIAL = 4;
    /**
     * bussinessRangsL1 and bussinessRangsL2 are parallel: row i of L2 holds the words for entry i
     * of L1, so both must keep seven entries in the same order, and the IDX_ constants index them.
     */
    public static String[] bussinessRangsL1 = { "地产", "IT", "广告", "教育", "金融", "能源", "其它" };
    public static String[][] bussinessRangsL2 = {
            { "房地产", "建筑" },
            { "软件开发", "硬件集成", "网络工程", "设计", "科技", },
            { "广告", "文化传播" },
            { "教育培训", "咨询" },
            { "证券", "期货" },
            { "化工", "石油", "石化", "能源" },
            { "服饰", "食品", "进出口", "机械" }
    };
    
    public static String[] companyTypes = { "股份有限", "责任有限", "有限", "中外合资" };
    public static String[] companyEnd = { "公司", "株式会社", "集团", "厂", "办事处" };
    
    public CompanyNameGen() {
        
    }
    
    /**
     * 
     * @param bussinessRange -1表示随机的业务范围
     */
    public static String genCompanyName(String cityCode, int bussinessRange, String blendText) {
        StringBuffer fullName = new StringBuffer();
        // A null cityCode means a random city code. A municipality's code names the place itself;
        // any other code only decides the branch, and the name comes from freshly generated codes.
        String cityNamecode = cityCode == null ? DistrictGen.genCityCode() : cityCode;
        String cityName = null;
        if (DistrictGen.isDirectlyCity(cityNamecode)) {
            cityName = DistrictGen.getProvinceName(cityNamecode);
        } else
        if (random.nextBoolean()) {
            String provinceCode;
            do {
                // Retried until DistrictGen returns a code, because the code is looked up on the
                // next line.
                provinceCode = DistrictGen.genProvinceCode();
            } while (provinceCode == null);
            cityName = DistrictGen.getProvinceName(provinceCode);
        } else {
            String cityCode0 = DistrictGen.genCityCode();
            String cityfullname = DistrictGen.getCityName(cityCode0);
            String provinceAgain = DistrictGen.getProvinceName(DistrictGen.getProvinceCodeByCityCode(cityCode0));
            cityName = new StringBuilder("").append(provinceAgain).append(cityfullname).toString();
        }
        // A null or empty blendText picks one of the five companyEnd words; any other value
        // becomes the ending verbatim.
        String endword = StringUtils.isEmpty(blendText) ? companyEnd[random.nextInt(companyEnd.length)] : blendText;
        // -1 draws an index from 0 to 6. Any other value indexes bussinessRangsL2 unchecked, so a
        // value outside 0..6 makes the next line throw ArrayIndexOutOfBoundsException.
        // IDX_BUSSINESSRANGE_FINANCIAL (4) selects the row holding 证券 and 期货.
        int bsIndex = bussinessRange == -1 ?
        random.nextInt(bussinessRangsL1.length) :
                bussinessRange;
        String[] choice = bussinessRangsL2[bsIndex];
        
        System.err.println(fullName.toString());
        // Appends the place, then 2, 3 or 4 (2 + nextInt(3)) as StringGen's length argument, then
        // one word of the chosen row, then the ending. With bussinessRange 4 the name ends in 证券
        // or 期货 plus the ending.
        return fullName.append(cityName)
                       .append(StringGen.genString(2 + random.nextInt(3), StringGen.TYPE_ZHCN))
                       .append(choice[random.nextInt(choice.length)])
                       .append(endword)
                       .toString();
    }
    
}
