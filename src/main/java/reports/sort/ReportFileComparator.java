/*
 * Orders report files by one of two static comparisons on CrashlyticsReportPersistence, chosen by
 * mode.
 */
package reports.sort;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class ReportFileComparator implements Comparator {
    // Selects which of the two report file orderings is applied
    public final int mode;

    public ReportFileComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return CrashlyticsReportPersistence.d((File) obj, (File) obj2);
            // Every mode other than 0 lands here, and non-File arguments fail at the cast.
            default:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
        }
    }
}
