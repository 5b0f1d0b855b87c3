<?xml version="1.0" encoding="utf-8"?>
<config>
  <update_version>1</update_version>
  <design><id>cs01</id><name>기본 슬리브</name><code>CS01</code><product_code>66x91</product_code><background>cs01.png</background></design>
</config>
