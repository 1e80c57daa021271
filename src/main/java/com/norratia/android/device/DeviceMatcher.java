package com.norratia.android.device;

import java.util.HashMap;
import java.util.Locale;

/**
 * Finds the built-in table's model for a device name (Build.DEVICE): the model's own name, which
 * for most Japanese phones is the carrier's model number, or one of its known code names. Case,
 * hyphens and underscores are ignored.
 */
final class DeviceMatcher
{
    private static final String CODE_NAMES = "m0=samsungGalaxyS3 d2att=samsungGalaxyS3Msm d2tmo=samsungGalaxyS3Msm "
            + "d2spr=samsungGalaxyS3Msm d2vzw=samsungGalaxyS3Msm d2lte=samsungGalaxyS3Msm ja3g=samsungGalaxyS4 "
            + "jflte=samsungGalaxyS4Msm jfltexx=samsungGalaxyS4Msm k3g=samsungGalaxyS5 klte=samsungGalaxyS5Msm "
            + "kltexx=samsungGalaxyS5Msm meliuslte=samsungGalaxyMega6pt3 t03g=note2 t0lte=note2 hlte=note3 "
            + "hltexx=note3 ha3g=note3 tblte=noteEdge mako=nexus4 hammerhead=nexus5 grouper=nexus7 tilapia=nexus7 "
            + "flo=nexus7HD deb=nexus7HD manta=nexus10 falconumts=motoG ghost=motoX obakemaxx=droidMaxx obakem=droidMini "
            + "m7=htcOneM7 m7ul=htcOneM7 m8=htcOneM8 htcm8=htcOneM8 dlx=droidDna aries=mi2 hwh60=huaweiH60 "
            + "c6603=xperiaZ so02e=xperiaZ c6903=xperiaZ1 so01f=xperiaZ1 sol23=xperiaZ1 so02f=xperiaZ1f d6503=xperiaZ2 "
            + "so03f=xperiaZ2 d6603=xperiaZ3 so01g=xperiaZ3 sol26=xperiaZ3 c6503=xperiaZL c6833=xperiaZUltra "
            + "sol24=xperiaZUltra c5303=xperiaSP so04e=xperiaA so01e=xperiaAX so04f=xperiaA2 sol22=xperiaUL "
            + "lt25i=xperiaV so04d=xperiaGX sgp511=xperiaZ2tab so05f=xperiaZ2tab sol25=xperiaZL2 l04e=optimusGPro "
            + "l05e=optimusIt p02e=elugaX p03e=elugaP 305sh=crystal305SH 101f=sbm101f 200sh=sbm200sh 201f=sbm201f "
            + "205sh=sbm205sh 206sh=sbm206sh 202f=a202f 301f=a301f 203sh=xx203sh 302sh=xx302sh 303sh=xx303sh "
            + "304sh=xx304sh n04e=mediasXn04e n06e=mediasXn06e htx21=infobarA02 202k=dignoR ptl21=vegaPtl21";

    private static HashMap<String, DeviceModel> models;

    private DeviceMatcher()
    {
    }

    /**
     * Null when the name is null or names no model.
     */
    static synchronized DeviceModel findModel(String device)
    {
        if (models == null)
        {
            models = new HashMap<String, DeviceModel>();
            for (DeviceModel model : DeviceModel.values())
                models.put(normalize(model.name()), model);
            for (String entry : CODE_NAMES.split(" "))
            {
                String[] pair = entry.split("=");
                models.put(pair[0], DeviceModel.valueOf(pair[1]));
            }
        }
        return device == null ? null : models.get(normalize(device));
    }

    private static String normalize(String name)
    {
        return name.toLowerCase(Locale.ENGLISH).replaceAll("[-_ ]", "");
    }
}
