<?xml version="1.0" encoding="utf-8"?>
<!-- Replacement shop server (stubs/shop-server): the diagonal wood frame data (UpdateCheckTask 0, ConfigDownloader):
     its version, sizes (name, code, size in mm, price), the frames to choose from, the designs (size name, layout file,
     direction, photo count) and the files the update downloads. -->
<config>
    <update_version>1</update_version>
    <size name="d30" code="s30" size="300x300 mm" price="45000"/>
    <frame code="natural" name="내추럴"/>
    <frame code="walnut" name="월넛"/>
    <design code="dg01" name="사선 2컷" template="d30" layout="diagonal_d30_2.xml" direction="width" coordinates="lt" photo_count="2"/>
    <file>https://downloads.example/download/diagonal_s1/layout/diagonal_d30_2.xml</file>
</config>
