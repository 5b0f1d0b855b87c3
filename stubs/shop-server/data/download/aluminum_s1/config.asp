<?xml version="1.0" encoding="utf-8"?>
<!-- Replacement shop server (stubs/shop-server): the aluminum frame data (UpdateCheckTask 1, AluminumConfigDownloader):
     its version, sizes (code, size in mm, price), designs (the design's product xml by name: the size code is its second
     "_" part) and the files the update downloads. -->
<config>
    <update_version>1</update_version>
    <size code="s10" size="203x254 mm" price="59000"/>
    <size code="s11" size="279x356 mm" price="79000"/>
    <design id="d1" name="심플 2컷" thumb="d1.png" xml="aluminum_s10_d1.xml"/>
    <file>https://downloads.example//download/aluminum_s1/design/aluminum_s10_d1.xml</file>
</config>
