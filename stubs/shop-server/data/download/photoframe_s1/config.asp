<?xml version="1.0" encoding="utf-8"?>
<!-- Replacement shop server (stubs/shop-server): the photo frame data of the single and mat frames (frame_photo_make,
     frame_mat_make; fenralix.app.download.DownloadState): its version, download size in MB and frame designs (id,
     code, name, size, paper 0 single or 1 mat, price, sale price). -->
<config>
    <update_version>1</update_version>
    <download_size>1</download_size>
    <frame id="3" code="FW46" name="원목" size="4x6" paper="0" price="30000" sale_price="25000"/>
    <frame id="4" code="FB46" name="블랙" size="4x6" paper="0" price="30000" sale_price="25000"/>
    <frame id="5" code="FM68" name="매트 화이트" size="6x8" paper="1" price="40000" sale_price="35000"/>
</config>
