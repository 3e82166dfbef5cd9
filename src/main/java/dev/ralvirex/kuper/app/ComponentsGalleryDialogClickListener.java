package dev.ralvirex.kuper.app;

public final class ComponentsGalleryDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final ComponentsGalleryFragment fragment;
    public final String appPackage;

    public ComponentsGalleryDialogClickListener(ComponentsGalleryFragment componentsGalleryFragment, String appPackage) {
        this.fragment = componentsGalleryFragment;
        this.appPackage = appPackage;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        // Passes the captured fragment and package on to the fragment, along with the dialog and the
        // index of the clicked button.
        ComponentsGalleryFragment.onOpenAppDialogClick(this.fragment, this.appPackage, dialogInterface, which);
    }
}
