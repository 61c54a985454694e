package RenraFen;

// The op coreInstallLicense (SYS_ACTIVATELICENSE, SYS_INSTALLTRIALLICENSE): always refused, no licence server exists.
public class InstallLicenseOp implements RequestHandler {
    public String getDescription() {
        return "Installs a licence.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        throw new RecordException("coreInstallLicense", "Licence installation is refused: no licence server is available "
                + "to activate a product key or a trial, so no licence was installed.");
    }
}
