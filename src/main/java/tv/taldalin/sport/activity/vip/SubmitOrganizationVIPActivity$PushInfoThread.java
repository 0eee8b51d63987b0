package tv.taldalin.sport.activity.vip;

class SubmitOrganizationVIPActivity$PushInfoThread implements Runnable {
    final SubmitOrganizationVIPActivity activity;

    SubmitOrganizationVIPActivity$PushInfoThread(SubmitOrganizationVIPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.orgName = activity.etOrgName.getText().toString().trim();
        activity.website = activity.etOrgWebsite.getText().toString().trim();
        activity.licenseNum = activity.etLicenseNum.getText().toString().trim();
        String gymApply = "http://203.0.113.10/oauth";
        activity.submitApplication(gymApply, activity.orgName, activity.website, activity.licenseNum);
    }
}
