/*
 * Declares an empty local business view, so it exposes no bean methods.
 */
package export.ejb;

import javax.ejb.Local;

@Local
public interface ExportBillBeanLocal {

}
