package dev.ralvirex.kuper.app;

public final class ComponentsGalleryDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final ComponentsGalleryFragment fragment;
    public final String name;

    public ComponentsGalleryDialogClickListener(ComponentsGalleryFragment componentsGalleryFragment, String str) {
        this.fragment = componentsGalleryFragment;
        this.name = str;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int which) {
        // Passes the captured fragment and name on to the fragment, along with the dialog and the
        // index of the clicked button.
        ComponentsGalleryFragment.onOpenAppDialogClick(this.fragment, this.name, dialogInterface, which);
    }
}
