package com.emc.cams.elm;

import com.emc.cams.elm.exception.ELMLicenseException;
import com.emc.cams.elm.util.ELMLogger;
import com.emc.cams.elm.util.LocalizedMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * The ELMLicenseSource object must be initialized before any feature objects can be utilized. The ELMLicenseSource
 * object will retrieve information about the specified product and assist in the management of that product.
 */

public class ELMLicenseSource
        implements ELMResourceKeys {

    private ELMManager m_mgr;
    private ELMLicenseProps m_licProps;
    private Logger elmLogger = ELMLogger.getLogger();

    /**
     *
     * @param props the connection properties
     * @throws ELMLicenseException
     */

    public ELMLicenseSource(final ELMLicenseProps props) throws
            ELMLicenseException {
        String mesg;
        // Null props are rejected here, so every later lookup can pass m_licProps to the manager
        // without a check.
        if (props == null) {

            mesg = new LocalizedMessage(
                    "GET_FEATURE_LIST_FAILED",
                    new Object[] {new LocalizedMessage(
                            "NULL_LICENSE_PROPERTIES").getMessage()
            }).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw new ELMLicenseException(mesg);
        }
        m_licProps = props;
        m_mgr = ELMManager.getInstance();
    }

    /**
     * This method is used to retrieve a list of feature names specific to a configured license file.
     *
     * @return array of feature names
     * @throws ELMLicenseException
     */
    public String[] getFeatureList() throws ELMLicenseException {
        String mesg;
        String[] featureList;
        try {
            mesg = "get feature list";
            elmLogger.log(Level.FINE, mesg);
            // In all four lookups, any failure is logged at FINE and rethrown as
            // ELMLicenseException under GET_FEATURE_LIST_FAILED. Only the cause's message
            // survives.
            featureList = m_mgr.getFeatureList(m_licProps);
        }
        catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "GET_FEATURE_LIST_FAILED",
                    new Object[] {ex.getMessage()
            }).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw new ELMLicenseException(mesg);
        }

        return featureList;
    }

    /**
     * This application is used to directly retrieve the specified features attributes from the installed server.
     *
     * @return array of feature details
     * @throws ELMLicenseException
     */
    public ELMFeatureDetail[] getFeatureDetailList() throws
            ELMLicenseException {
        String mesg;
        ELMFeatureDetail[] featureList;
        try {
            mesg = "get feature detail list";
            elmLogger.log(Level.FINE, mesg);
            // The overloads differ only in how narrowly the manager filters: all features, one
            // feature, or one feature at a given version.
            featureList = m_mgr.getFeatureDetailList(m_licProps);

        }
        catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "GET_FEATURE_LIST_FAILED",
                    new Object[] {ex.getMessage()
            }).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw new ELMLicenseException(mesg);
        }

        return featureList;
    }

    /**
     * This application is used to directly retrieve the specified feature/increment attributes from the installed server.
     * @param feature name of the license feature name
     * @return array of feature details
     * @throws ELMLicenseException
     *
     */
    public ELMFeatureDetail[] getFeatureDetailList(final String feature) throws
            ELMLicenseException {
        String mesg;
        ELMFeatureDetail[] featureList;
        try {
            mesg = "get feature detail list";
            elmLogger.log(Level.FINE, mesg);
            // This is the same manager call ELMFeature uses to build the list it hands to a filter
            // client.
            featureList = m_mgr.getFeatureDetailList(m_licProps, feature);
        }
        catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "GET_FEATURE_LIST_FAILED",
                    new Object[] {ex.getMessage()
            }).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw new ELMLicenseException(mesg);
        }
        return featureList;
    }

    /**
     * This application is used to directly retrieve the specified feature/increment with a specific version attributes from the installed server.
     * @param feature name of the license feature name
     * @param version of the feature
     * @return array of feature details
     * @throws ELMLicenseException
     *
     */

    public ELMFeatureDetail[] getFeatureDetailList(String feature,
            String version) throws ELMLicenseException {
        String mesg;
        ELMFeatureDetail[] featureList;
        try {
            mesg = "get feature detail list";
            elmLogger.log(Level.FINE, mesg);
            featureList = m_mgr.getFeatureDetailList(m_licProps, feature, version);

        }
        catch (Exception ex) {
            mesg = new LocalizedMessage(
                    "GET_FEATURE_LIST_FAILED",
                    new Object[] {ex.getMessage()
            }).getMessage();
            elmLogger.log(Level.FINE, mesg);
            throw new ELMLicenseException(mesg);
        }
        return featureList;
    }

}
