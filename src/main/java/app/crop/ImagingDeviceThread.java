package app.crop;

/**
 * Lists the imaging devices for the image manager of the given bean, off the event thread.
 */
final class ImagingDeviceThread extends Thread
{
    private final EBR_Bean bean;

    ImagingDeviceThread(EBR_Bean bean)
    {
        this.bean = bean;
    }

    @Override
    public void run()
    {
        bean.reader.listDevices2();
    }
}
